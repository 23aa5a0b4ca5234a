// Stand-in for the host runtime: an edge, which holds meshes.
package swim.system;

import swim.uri.Uri;

public interface EdgeBinding {

  EdgeAddress cellAddress();

  MeshBinding getMesh(Uri meshUri);

  /**
   * The mesh with the empty URI.
   */
  MeshBinding network();

  MeshBinding injectMesh(MeshAddress meshAddress, MeshBinding mesh);

  void openMetaEdge(EdgeBinding edge, NodeBinding metaEdge);

}
