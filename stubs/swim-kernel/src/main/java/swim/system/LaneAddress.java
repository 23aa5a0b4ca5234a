// Stand-in for the host runtime: the address of a lane.
package swim.system;

import swim.structure.Value;
import swim.uri.Uri;

public record LaneAddress(String edgeName, Uri meshUri, Value partKey, Uri hostUri, Uri nodeUri, Uri laneUri)
    implements LaneAddressed {

  public UplinkAddress linkKey(Value linkKey) {
    return new UplinkAddress(this.edgeName, this.meshUri, this.partKey, this.hostUri, this.nodeUri, this.laneUri, linkKey);
  }

}
