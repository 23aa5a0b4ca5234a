/*
 * Checks how the mesh wrapper decodes swim:meta URIs into cell addresses and encodes addresses
 * back, and how it routes meta links and pushes. A short node URI is matched to the part whose
 * prefix holds it, so it encodes back with the part segment added. When the master is remote, the
 * link and the push go to that host with their host and node URIs rewritten. When the master is
 * local, they are rewritten and left to the mesh, and they reach the swim gateway part with an
 * empty host URI.
 */
package nstream.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import swim.structure.Num;
import swim.structure.Text;
import swim.system.BottomHost;
import swim.system.CellAddress;
import swim.system.EdgeAddress;
import swim.system.HostAddress;
import swim.system.LinkBinding;
import swim.system.MeshAddress;
import swim.system.NodeAddress;
import swim.system.PartAddress;
import swim.system.Push;
import swim.uri.Uri;

class MetaUriTest {

  final TestCluster cluster = new TestCluster();

  CellAddress decode(String metaUri) {
    // decodeMetaUri returns null for any URI it cannot map to a cell address, and the malformed
    // case test relies on that.
    return this.cluster.mesh.decodeMetaUri(Uri.parse(metaUri));
  }

  @Test
  void decodesEachLevelAndEncodesItBack() {
    // The backup mesh must exist before mesh/backup can decode, which the malformed case mesh/zzz
    // shows.
    this.cluster.edge.openMesh(Uri.parse("backup"));
    final Text a = new Text("a");
    // The node address names part a because /a/1 falls under part a's /a/ prefix, even though the
    // URI it decodes from does not name the part.
    final NodeAddress node = new NodeAddress("test", Uri.empty(), a, Uri.empty(), Uri.parse("/a/1"));
    // Each pair gives a meta URI to decode and the canonical URI it encodes back to. For example,
    // edge/part/a encodes back as part/a, and node/%2Fa%2F1 gains part/a because /a/1 falls under
    // part a's /a/ prefix.
    final String[][] cases = {
      {"swim:meta:edge", "swim:meta:edge"},
      {"swim:meta:mesh", "swim:meta:mesh"},
      {"swim:meta:mesh/backup", "swim:meta:mesh/backup"},
      {"swim:meta:edge/part/a", "swim:meta:part/a"},
      {"swim:meta:part/a/host/warp:%2F%2Fb", "swim:meta:part/a/host/warp:%2F%2Fb"},
      {"swim:meta:node/%2Fa%2F1", "swim:meta:part/a/node/%2Fa%2F1"},
      {"swim:meta:node/%2Fa%2F1/lane/info", "swim:meta:part/a/node/%2Fa%2F1/lane/info"},
      {"swim:meta:node/%2Fa%2F1/lane/info/uplink/7", "swim:meta:part/a/node/%2Fa%2F1/lane/info/uplink/7"},
    };
    // These addresses line up by index with the cases above, from the edge down to uplink 7 of
    // lane info.
    final List<CellAddress> addresses = List.of(
        new EdgeAddress("test"),
        new MeshAddress("test", Uri.empty()),
        new MeshAddress("test", Uri.parse("backup")),
        new PartAddress("test", Uri.empty(), a),
        new HostAddress("test", Uri.empty(), a, Uri.parse("warp://b")),
        node,
        node.laneUri(Uri.parse("info")),
        node.laneUri(Uri.parse("info")).linkKey(new Num(7)));
    for (int i = 0; i < cases.length; i += 1) {
      final CellAddress address = this.decode(cases[i][0]);
      assertEquals(addresses.get(i), address, cases[i][0]);
      // Each case is checked in both directions, decoding to the expected address and encoding
      // back to the canonical URI, and the input URI is used as the failure message.
      assertEquals(Uri.parse(cases[i][1]), this.cluster.mesh.encodeMetaUri(address), cases[i][0]);
    }
  }

  @Test
  void malformedOrUnknownMetaUrisDecodeToNull() {
    // Each URI must decode to null: the scheme is not swim, a lane is given with no node, the part
    // key cannot be read, the node segment is empty, there are extra segments after the uplink,
    // the part does not exist, or the mesh does not exist.
    for (String metaUri : List.of("warp:meta:node/%2Fa%2F1", "swim:meta:lane/info", "swim:meta:part/%7Bx",
                                  "swim:meta:node//a", "swim:meta:node/%2Fa%2F1/lane/info/uplink/7/x",
                                  "swim:meta:part/zzz", "swim:meta:mesh/zzz")) {
      assertNull(this.decode(metaUri), metaUri);
    }
  }

  @Test
  void remoteMasterTakesMetaLinksAndPushesStraightFromItsPart() {
    // Host b is a remote primary, so it is the master of part a.
    final BottomHost master = TestCluster.remote(this.cluster.partA, "b", true);
    final Uri metaUri = Uri.parse("swim:meta:node/%2Fa%2F1/lane/info");
    final Uri routedUri = Uri.parse("swim:meta:part/a/node/%2Fa%2F1/lane/info");
    final LinkBinding link = new LinkBinding(Uri.empty(), metaUri, Uri.parse("linkStats"));
    // Routing rewrites the link in place: its host URI becomes the master's and its node URI gains
    // part/a, which is why the original link object is checked afterwards.
    this.cluster.mesh.openUplink(link);
    this.cluster.mesh.pushUp(new Push<String>(Uri.empty(), metaUri, Uri.parse("linkStats"), "ping"));
    assertEquals(List.of(link), master.uplinks);
    assertEquals(master.hostUri(), link.hostUri());
    assertEquals(routedUri, link.nodeUri());
    // The push is rebuilt with the master's host URI and the routed node URI, and its message is
    // passed on unchanged.
    assertEquals(List.of(new Push<String>(master.hostUri(), routedUri, Uri.parse("linkStats"), "ping")), master.pushes);
  }

  @Test
  void localMasterLeavesRewrittenMetaLinksAndPushesToTheMesh() {
    // Part b's master is local, so nothing is sent to it directly.
    final BottomHost master = TestCluster.local(this.cluster.partB, "local-b");
    final BottomHost gateway = TestCluster.local(this.cluster.partSwim, "local-swim");
    final Uri metaUri = Uri.parse("swim:meta:node/%2Fb%2F1");
    final Uri routedUri = Uri.parse("swim:meta:part/b/node/%2Fb%2F1");
    final LinkBinding link = new LinkBinding(Uri.empty(), metaUri, Uri.parse("linkStats"));
    this.cluster.mesh.openUplink(link);
    this.cluster.mesh.pushUp(new Push<String>(Uri.empty(), metaUri, Uri.parse("linkStats"), "ping"));
    // The local master gets neither the link nor the push. Both go through the mesh to the swim
    // gateway with an empty host URI, and only the node URI is rewritten.
    assertTrue(master.uplinks.isEmpty() && master.pushes.isEmpty());
    assertEquals(List.of(link), gateway.uplinks);
    assertEquals(Uri.empty(), link.hostUri());
    assertEquals(routedUri, link.nodeUri());
    assertEquals(List.of(new Push<String>(Uri.empty(), routedUri, Uri.parse("linkStats"), "ping")), gateway.pushes);
  }

}
