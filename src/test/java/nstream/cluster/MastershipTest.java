/*
 * Checks how the part wrapper picks a master among its hosts as they connect and disconnect. JUnit
 * creates a new instance for each test, so each test starts from the fixture built by the field
 * initialisers and the constructor: part a with remote hosts b (primary), d and c (replicas),
 * where b and c are connected and one link is open to the part. Each host's heard list records the
 * didBecomeMaster and didBecomeSlave calls it receives, and its uplinks list records the links
 * handed to it on takeover.
 */
package nstream.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import org.junit.jupiter.api.Test;
import swim.system.BottomHost;
import swim.system.LinkBinding;
import swim.system.PartBinding;
import swim.uri.Uri;

class MastershipTest {

  final TestCluster cluster = new TestCluster();
  final PartBinding part = this.cluster.partA.binding;
  /**
   * The hosts are opened in the order b, d, c, so the replica that takes over below is chosen by
   * being connected, not by coming first.
   */
  final BottomHost primary = TestCluster.remote(this.cluster.partA, "b", true);
  final BottomHost unconnected = TestCluster.remote(this.cluster.partA, "d", false);
  final BottomHost replica = TestCluster.remote(this.cluster.partA, "c", false);
  final LinkBinding link = new LinkBinding(Uri.empty(), Uri.parse("/a/1"), Uri.parse("info"));

  MastershipTest() {
    // The primary connects before the replica. The third test's asserts show that a primary
    // reaching a part with no master becomes master; the second test's asserts show that b is
    // master here and has heard no calls yet.
    this.part.hostDidConnect(this.primary.hostUri());
    this.part.hostDidConnect(this.replica.hostUri());
    // This link is opened while b is master, and it is handed to whichever host takes mastership
    // next.
    this.part.openUplink(this.link);
  }

  @Test
  void firstConnectedReplicaTakesOverFromADisconnectedPrimaryThatThenTakesItBack() {
    // Losing the primary makes c, the only connected replica, the master: c hears didBecomeMaster,
    // b hears didBecomeSlave, d hears nothing, and the open link is moved to c.
    this.part.hostDidDisconnect(this.primary.hostUri());
    assertSame(this.replica.binding, this.part.master());
    assertEquals(List.of("didBecomeMaster"), this.replica.heard);
    assertEquals(List.of("didBecomeSlave"), this.primary.heard);
    assertEquals(List.of(), this.unconnected.heard);
    assertEquals(List.of(this.link), this.replica.uplinks);

    // The reconnecting primary takes mastership back. It now holds the link twice, once from the
    // fixture and once from this handover, and c is demoted.
    this.part.hostDidConnect(this.primary.hostUri());
    assertSame(this.primary.binding, this.part.master());
    assertEquals(List.of("didBecomeSlave", "didBecomeMaster"), this.primary.heard);
    assertEquals(List.of("didBecomeMaster", "didBecomeSlave"), this.replica.heard);
    assertEquals(List.of(this.link, this.link), this.primary.uplinks);
  }

  @Test
  void connectingMasterAndPrimaryWithNoConnectedReplicaKeepMastership() {
    // Connecting a host that is already master changes nothing. After that, c leaves, and when b
    // then disconnects there is no connected replica to take over, so b stays master with no calls
    // heard and its one link.
    this.part.hostDidConnect(this.primary.hostUri());
    this.part.hostDidDisconnect(this.replica.hostUri());
    this.part.hostDidDisconnect(this.primary.hostUri());
    assertSame(this.primary.binding, this.part.master());
    assertEquals(List.of(), this.primary.heard);
    assertEquals(List.of(this.link), this.primary.uplinks);
  }

  @Test
  void primaryConnectingToAPartWithNoMasterYetBecomesMaster() {
    // Host e is opened on part b while part b has no other hosts.
    final BottomHost first = TestCluster.remote(this.cluster.partB, "e", true);
    // Clearing part b's master simulates a part that has not yet elected one.
    this.cluster.partB.setMaster(null);
    this.cluster.partB.binding.hostDidConnect(first.hostUri());
    assertSame(first.binding, this.cluster.partB.master());
    assertEquals(List.of("didBecomeMaster"), first.heard);
  }

}
