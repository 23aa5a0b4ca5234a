// Stand-in for the host runtime: the address of a host.
package swim.system;

import swim.structure.Value;
import swim.uri.Uri;

public record HostAddress(String edgeName, Uri meshUri, Value partKey, Uri hostUri) implements HostAddressed {

  public NodeAddress nodeUri(Uri nodeUri) {
    return new NodeAddress(this.edgeName, this.meshUri, this.partKey, this.hostUri, nodeUri);
  }

}
