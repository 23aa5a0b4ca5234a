// Stand-in for the host runtime: an address within a mesh.
package swim.system;

import swim.uri.Uri;

public interface MeshAddressed extends CellAddress {

  Uri meshUri();

}
