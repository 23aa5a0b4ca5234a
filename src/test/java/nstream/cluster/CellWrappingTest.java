/*
 * Checks that a ClusterKernel substitutes its own wrappers for the cells and the store opened
 * through it. The first test opens cells through a TestCluster and compares each cell's meta agent
 * with the one its wrapper holds, and also checks which cells are left unwrapped. The second
 * builds a ClusterPart by hand over a part of a named mesh. The third writes through the wrapped
 * map data and reads the result back from the bare MemoryStore underneath.
 */
package nstream.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;
import org.junit.jupiter.api.Test;
import swim.store.MapDataBinding;
import swim.store.MemoryStore;
import swim.store.StoreBinding;
import swim.structure.Num;
import swim.structure.Text;
import swim.system.BottomHost;
import swim.system.BottomMesh;
import swim.system.BottomPart;
import swim.uri.Uri;

class CellWrappingTest {

  @Test
  void kernelWrapsTheCellsAndRecordsTheirMetaAgents() {
    // Part a now holds a remote primary and a local host, the edge has a second mesh named backup,
    // and the main mesh has a part keyed by a number.
    final TestCluster cluster = new TestCluster();
    final BottomHost remote = TestCluster.remote(cluster.partA, "b", true);
    final BottomHost local = TestCluster.local(cluster.partA, "local");
    final BottomMesh named = cluster.edge.openMesh(Uri.parse("backup"));
    final BottomPart numbered = cluster.network.openPart(new Num(7), "/7/");

    // Each cell and its wrapper must share one meta node, so links made through either side reach
    // the same meta agent.
    assertSame(cluster.edge.metaNode, ((ClusterEdge) cluster.edge.binding).metaNode);
    assertSame(cluster.network.metaNode, cluster.mesh.metaNode);
    assertSame(cluster.partA.metaNode, ((ClusterPart) cluster.partA.binding).metaNode);
    assertSame(remote.metaNode, ((RemoteClusterHost) remote.binding).metaNode);
    assertSame(local.metaNode, ((ClusterHost) local.binding).metaNode);
    // Only remote hosts get the remote wrapper, which handles pulses and profiles; a local host
    // gets the plain ClusterHost.
    assertFalse(local.binding instanceof RemoteClusterHost);
    // Linking the mesh meta agent's nodes lane must give a client even though no nodes have been
    // pushed yet.
    assertNotNull(cluster.network.metaNode.link(ClusterMesh.NODES_URI, body -> { }));

    // A mesh with a non-empty URI, and the part keyed swim, keep the cell itself as their binding,
    // so the kernel leaves them unwrapped.
    assertSame(named, named.binding);
    assertSame(cluster.partSwim, cluster.partSwim.binding);
    // A part keyed by a Num is wrapped just like one keyed by Text.
    assertInstanceOf(ClusterPart.class, numbered.binding);
  }

  @Test
  void remoteHostOfAPartWithAMeshUriIsAPlainClusterHost() {
    // The part belongs to the backup mesh rather than the mesh with the empty URI, and it has no
    // node prefix.
    final BottomPart namedPart = new TestCluster().edge.openMesh(Uri.parse("backup")).openPart(new Text("a"), null);
    final BottomHost remote = TestCluster.remote(namedPart, "b", true);
    final ClusterPart part = new ClusterPart(namedPart);
    // Even a remote primary gets the plain ClusterHost when its part sits under a named mesh,
    // rather than the RemoteClusterHost it would get under the mesh with no URI.
    assertEquals(ClusterHost.class, part.injectHost(remote.address, remote).getClass());
  }

  @Test
  void kernelWrapsTheStoreAndItsData() {
    final MemoryStore memory = new MemoryStore();
    // The kernel is built directly here, with no edge, so injectStore is checked on its own.
    final StoreBinding store = new ClusterKernel().injectStore(memory);
    assertInstanceOf(ClusterStore.class, store);
    assertInstanceOf(ClusterListData.class, store.openListData(new Text("list")));
    assertInstanceOf(ClusterSpatialData.class, store.openSpatialData(new Text("spatial")));
    assertInstanceOf(ClusterValueData.class, store.openValueData(new Text("value")));
    final MapDataBinding map = store.openMapData(new Text("map"));
    assertInstanceOf(ClusterMapData.class, map);
    map.put(new Text("x"), new Num(1));
    map.put(new Text("y"), new Num(2));
    // remove returns the old value, so the wrapper must pass the inner map's result back
    // unchanged.
    assertEquals(new Num(1), map.remove(new Text("x")));
    // Reading the MemoryStore directly shows that the wrapper wrote through to it and kept no copy
    // of its own: x was removed and only y equal to 2 is left.
    assertEquals(Map.of(new Text("y"), new Num(2)), memory.openMapData(new Text("map")));
  }

}
