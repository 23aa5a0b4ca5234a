// Stand-in for the host runtime: the address of a node.
package swim.system;

import swim.structure.Value;
import swim.uri.Uri;

public record NodeAddress(String edgeName, Uri meshUri, Value partKey, Uri hostUri, Uri nodeUri)
    implements NodeAddressed {

  public LaneAddress laneUri(Uri laneUri) {
    return new LaneAddress(this.edgeName, this.meshUri, this.partKey, this.hostUri, this.nodeUri, laneUri);
  }

}
