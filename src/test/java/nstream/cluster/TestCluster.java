package nstream.cluster;

import swim.structure.Text;
import swim.system.BottomEdge;
import swim.system.BottomHost;
import swim.system.BottomMesh;
import swim.system.BottomPart;
import swim.uri.Uri;

/**
 * An edge opened through a ClusterKernel, with the mesh with no URI, part a (nodes under /a/),
 * part b (under /b/) and the gateway part swim.
 */
final class TestCluster {

  final BottomEdge edge = new BottomEdge(new ClusterKernel(), "test");
  final BottomMesh network = this.edge.openMesh(Uri.empty());
  final ClusterMesh mesh = (ClusterMesh) this.network.binding;
  final BottomPart partA = this.network.openPart(new Text("a"), "/a/");
  final BottomPart partB = this.network.openPart(new Text("b"), "/b/");
  final BottomPart partSwim = this.network.openPart(new Text("swim"), null);

  static BottomHost remote(BottomPart part, String name, boolean primary) {
    return part.openHost(Uri.parse("warp://" + name), true, primary);
  }

  static BottomHost local(BottomPart part, String name) {
    return part.openHost(Uri.parse("warp://" + name), false, true);
  }

}
