// Stand-in for the host runtime: the address of a part.
package swim.system;

import swim.structure.Value;
import swim.uri.Uri;

public record PartAddress(String edgeName, Uri meshUri, Value partKey) implements PartAddressed {

  public HostAddress hostUri(Uri hostUri) {
    return new HostAddress(this.edgeName, this.meshUri, this.partKey, hostUri);
  }

}
