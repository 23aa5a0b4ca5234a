// Stand-in for the host runtime: the bottom edge cell that the host opens through a kernel.
package swim.system;

import java.util.LinkedHashMap;
import java.util.Map;
import swim.kernel.Kernel;
import swim.system.agent.AgentNode;
import swim.uri.Uri;

/**
 * Keeps the outermost binding that the kernel's injectEdge gave back, and opens meshes through it.
 */
public class BottomEdge implements EdgeBinding {

  public final EdgeAddress address;
  public final EdgeBinding binding;
  public final AgentNode metaNode = new AgentNode();
  final Map<Uri, BottomMesh> meshes = new LinkedHashMap<Uri, BottomMesh>();

  public BottomEdge(Kernel kernel, String edgeName) {
    this.address = new EdgeAddress(edgeName);
    this.binding = kernel.injectEdge(this.address, this);
    this.binding.openMetaEdge(this.binding, this.metaNode);
  }

  public BottomMesh openMesh(Uri meshUri) {
    return new BottomMesh(this, meshUri);
  }

  @Override
  public EdgeAddress cellAddress() {
    return this.address;
  }

  @Override
  public MeshBinding getMesh(Uri meshUri) {
    final BottomMesh mesh = this.meshes.get(meshUri);
    return mesh != null ? mesh.binding : null;
  }

  @Override
  public MeshBinding network() {
    return this.getMesh(Uri.empty());
  }

  @Override
  public MeshBinding injectMesh(MeshAddress meshAddress, MeshBinding mesh) {
    return mesh;
  }

  @Override
  public void openMetaEdge(EdgeBinding edge, NodeBinding metaEdge) {
    // the bottom edge adds no lanes
  }

}
