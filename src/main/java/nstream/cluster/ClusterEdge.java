/*
 * Wraps an edge so that each injected mesh without a defined mesh URI becomes a ClusterMesh around
 * the wrapped edge's result. A meta edge that is an AgentNode is kept in metaNode and handed to
 * openMetaLanes before the wrapped edge handles it.
 */
package nstream.cluster;

import swim.system.EdgeBinding;
import swim.system.EdgeProxy;
import swim.system.MeshAddress;
import swim.system.MeshBinding;
import swim.system.NodeBinding;
import swim.system.agent.AgentNode;

public class ClusterEdge extends EdgeProxy {

  AgentNode metaNode;

  public ClusterEdge(EdgeBinding edgeBinding) {
    super(edgeBinding);
  }

  @Override
  public MeshBinding injectMesh(MeshAddress meshAddress, MeshBinding mesh) {
    mesh = super.injectMesh(meshAddress, mesh);
    // Only meshes whose URI is undefined are wrapped; meshes with a defined URI pass through as
    // the wrapped edge returned them.
    if (!meshAddress.meshUri().isDefined()) {
      mesh = new ClusterMesh(mesh);
    }
    return mesh;
  }

  @Override
  public void openMetaEdge(EdgeBinding edge, NodeBinding metaEdge) {
    if (metaEdge instanceof AgentNode) {
      this.metaNode = (AgentNode) metaEdge;
      this.openMetaLanes(edge, (AgentNode) metaEdge);
    }
    super.openMetaEdge(edge, metaEdge);
  }

  protected void openMetaLanes(EdgeBinding edge, AgentNode metaEdge) {
    // hook for subclasses; opens no lanes by default
  }

}
