// Stand-in for the host runtime: the address of a mesh.
package swim.system;

import swim.uri.Uri;

public record MeshAddress(String edgeName, Uri meshUri) implements MeshAddressed {
}
