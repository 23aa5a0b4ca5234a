// Stand-in for the host runtime: passes every call to the edge it wraps.
package swim.system;

import swim.uri.Uri;

public class EdgeProxy implements EdgeBinding {

  protected final EdgeBinding edgeBinding;

  public EdgeProxy(EdgeBinding edgeBinding) {
    this.edgeBinding = edgeBinding;
  }

  @Override
  public EdgeAddress cellAddress() {
    return this.edgeBinding.cellAddress();
  }

  @Override
  public MeshBinding getMesh(Uri meshUri) {
    return this.edgeBinding.getMesh(meshUri);
  }

  @Override
  public MeshBinding network() {
    return this.edgeBinding.network();
  }

  @Override
  public MeshBinding injectMesh(MeshAddress meshAddress, MeshBinding mesh) {
    return this.edgeBinding.injectMesh(meshAddress, mesh);
  }

  @Override
  public void openMetaEdge(EdgeBinding edge, NodeBinding metaEdge) {
    this.edgeBinding.openMetaEdge(edge, metaEdge);
  }

}
