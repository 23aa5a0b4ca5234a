// Stand-in for the host runtime: the address of an uplink to a lane.
package swim.system;

import swim.structure.Value;
import swim.uri.Uri;

public record UplinkAddress(String edgeName, Uri meshUri, Value partKey, Uri hostUri, Uri nodeUri, Uri laneUri,
                            Value linkKey) implements UplinkAddressed, LinkAddress {
}
