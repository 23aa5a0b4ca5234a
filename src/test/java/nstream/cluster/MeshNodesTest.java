/*
 * Checks the nodes lane of the mesh meta agent, which gathers node info from the meta host of each
 * part master. Linking the lane opens a nodes downlink to each master's meta host. Updates pushed
 * down those downlinks are queued by key and sent on the client's pull, each key once with its
 * newest info. Removals are sent as soon as they arrive. Closing the client closes its downlinks
 * and drops anything still queued.
 */
package nstream.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;
import swim.system.BottomHost;
import swim.system.LinkBinding;
import swim.system.lane.DemandMapLaneUplink;
import swim.system.reflect.NodeInfo;
import swim.uri.Uri;

class MeshNodesTest {

  static final Uri NODES = Uri.parse("nodes");

  final TestCluster cluster = new TestCluster();
  /**
   * keyed is the remote primary of part a, so it becomes part a's master and its nodes downlink
   * goes to the meta host URI that carries the part key a.
   */
  final BottomHost keyed = TestCluster.remote(this.cluster.partA, "b", true);
  /**
   * The part key is extant, so its master's downlink goes to swim:meta:host, which has no part
   * segment.
   */
  final BottomHost unkeyed = TestCluster.local(this.cluster.network.openPart(Value.extant(), "/u/"), "local-u");
  final BottomHost swim = TestCluster.local(this.cluster.partSwim, "local-swim");
  final List<String> received = new ArrayList<String>();
  /**
   * The field order matters: every host is opened before the client links, so the link sees the
   * masters that are set at that point. Received bodies are stored as Recon strings, which makes
   * the order and content easy to compare.
   */
  final DemandMapLaneUplink client = this.cluster.network.metaNode.link(NODES, body -> this.received.add(body.toString()));

  static Value update(String nodeUri, long childCount) {
    return ((Record) NodeInfo.form().mold(new NodeInfo(Uri.parse(nodeUri), childCount)))
        .attr("update", Record.create(1).slot("key", new Text(nodeUri)));
  }

  static Value remove(String nodeUri) {
    return Record.create(1).attr("remove", Record.create(1).slot("key", new Text(nodeUri)));
  }

  /**
   * Filters a host's downlinks to those on the nodes lane and returns their node URIs, so that
   * other downlinks the host may hold do not affect the check.
   */
  static List<Uri> nodesDownlinks(BottomHost host) {
    return host.downlinks.stream().filter(link -> NODES.equals(link.laneUri())).map(LinkBinding::nodeUri).toList();
  }

  @Test
  void linkingOpensADownlinkToEachPartMastersMetaHost() {
    // Part b has no master, and part swim is left out.
    assertEquals(List.of(), this.swim.downlinks);
    assertEquals(List.of(Uri.parse("swim:meta:part/a/host")), nodesDownlinks(this.keyed));
    assertEquals(List.of(Uri.parse("swim:meta:host")), nodesDownlinks(this.unkeyed));
  }

  @Test
  void cuedUpdatesAreSentOnceEachWithTheNewestInfoAndRemovalsAtOnce() {
    final Uri metaHostA = Uri.parse("swim:meta:part/a/host");
    // Two updates of /a/1 merge into one queued entry that keeps childCount 2. The removal of /a/2
    // is sent before any pull and also drops the queued /a/2 update, so a pull sends only /a/1 and
    // then /u/1.
    this.keyed.pushDown(metaHostA, NODES, update("/a/1", 1));
    this.keyed.pushDown(metaHostA, NODES, update("/a/1", 2));
    this.keyed.pushDown(metaHostA, NODES, update("/a/2", 0));
    this.keyed.pushDown(metaHostA, NODES, remove("/a/2"));
    this.unkeyed.pushDown(Uri.parse("swim:meta:host"), NODES, update("/u/1", 0));
    assertEquals(List.of("@remove(key:\"/a/2\")"), this.received);
    this.client.pull();
    assertEquals(List.of("@remove(key:\"/a/2\")",
                         "@update(key:\"/a/1\"){nodeUri:\"/a/1\",childCount:2}",
                         "@update(key:\"/u/1\"){nodeUri:\"/u/1\",childCount:0}"), this.received);
  }

  @Test
  void closingTheClientClosesItsDownlinksAndDropsWhatIsPending() {
    final Uri metaHostA = Uri.parse("swim:meta:part/a/host");
    this.keyed.pushDown(metaHostA, NODES, update("/a/1", 0));
    // After close, a pushed update is not queued and a pushed removal is not sent, and the update
    // of /a/1 that was queued before close is dropped too, so the pull delivers nothing.
    this.client.close();
    this.keyed.pushDown(metaHostA, NODES, update("/a/2", 0));
    this.keyed.pushDown(metaHostA, NODES, remove("/a/3"));
    this.client.pull();
    assertEquals(List.of(), this.received);
  }

}
