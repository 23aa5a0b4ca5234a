/*
 * Checks how a remote host turns the cumulative pulses its peer pushes to swim:meta:part/a lane
 * pulse into profiles. Each pulse is compared with the one before it: a rise in an open count
 * counts as opens, a fall counts as closes, and event and exec totals count only when they rise.
 * Rates are the deltas spread over the interval and rounded up. Reports go out at most once a
 * second. Stopping unlinks the pulse, and closing reports once more.
 */
package nstream.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;
import swim.system.BottomHost;
import swim.system.profile.HostProfile;
import swim.system.reflect.AgentPulse;
import swim.system.reflect.HostPulse;
import swim.system.reflect.WarpDownlinkPulse;
import swim.system.reflect.WarpUplinkPulse;
import swim.uri.Uri;

class RemoteClusterHostTest {

  /**
   * A remote primary on part a is wrapped as a RemoteClusterHost, so the cast to that class holds.
   */
  final BottomHost peer = TestCluster.remote(new TestCluster().partA, "b", true);
  final RemoteClusterHost host = (RemoteClusterHost) this.peer.binding;

  HostProfile pulse(HostPulse pulse) {
    this.peer.pushDown(Uri.parse("swim:meta:part/a"), Uri.parse("pulse"), HostPulse.form().mold(pulse));
    // Returns the newest report, on the assumption that the pushed pulse has just caused one.
    return (HostProfile) this.peer.reports.get(this.peer.reports.size() - 1);
  }

  /**
   * Collects the fourteen deltas as longs in a fixed order, so each check can compare one list:
   * node opens and closes, agent opens, closes, exec and timer events, then downlink and uplink
   * opens, closes, events and commands.
   */
  static List<Long> deltas(HostProfile profile) {
    return List.of((long) profile.nodeOpenDelta(), (long) profile.nodeCloseDelta(),
                   (long) profile.agentOpenDelta(), (long) profile.agentCloseDelta(), profile.agentExecDelta(),
                   (long) profile.timerEventDelta(),
                   (long) profile.downlinkOpenDelta(), (long) profile.downlinkCloseDelta(),
                   (long) profile.downlinkEventDelta(), (long) profile.downlinkCommandDelta(),
                   (long) profile.uplinkOpenDelta(), (long) profile.uplinkCloseDelta(),
                   (long) profile.uplinkEventDelta(), (long) profile.uplinkCommandDelta());
  }

  @Test
  void pulsesAreDiffedIntoReportedProfiles() {
    final HostProfile first = this.pulse(new HostPulse(10, new AgentPulse(4, 1000, 20),
        new WarpDownlinkPulse(3, 30, 5), new WarpUplinkPulse(2, 12, 4)));
    // The first pulse is measured from zero, so every open and event delta equals the pulse's own
    // value, such as 10 node opens and 1000 exec.
    assertEquals(List.of(10L, 0L, 4L, 0L, 1000L, 20L, 3L, 0L, 30L, 5L, 2L, 0L, 12L, 4L), deltas(first));

    final HostProfile falling = this.pulse(new HostPulse(7, new AgentPulse(3, 900, 15),
        new WarpDownlinkPulse(1, 25, 5), new WarpUplinkPulse(5, 10, 3)));
    // Falling from 10 nodes to 7 gives 3 closes, and downlinks 3 to 1 give 2 closes. Uplinks
    // rising from 2 to 5 give 3 opens. Exec, events and commands that fell give 0, not negative
    // deltas.
    assertEquals(List.of(0L, 3L, 0L, 1L, 0L, 0L, 0L, 2L, 0L, 0L, 3L, 0L, 0L, 0L), deltas(falling));
    // The running totals keep 10 opens and 3 closes.
    assertEquals(10L, falling.nodeOpenCount());
    assertEquals(3L, falling.nodeCloseCount());

    final HostProfile sectionless = this.pulse(new HostPulse(7, null, null, null));
    // A pulse with the same node count and no sections gives all zero deltas.
    assertEquals(List.of(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L), deltas(sectionless));
  }

  @Test
  void ratesAreRoundedUpOverTheInterval() {
    // The deltas are set directly, and collectProfile(2000L) takes the interval in milliseconds. 7
    // events over 2 seconds is 3.5 per second, which rounds up to 4, and 1 exec over 2 seconds
    // rounds 0.5 up to 1.
    this.host.downlinkEventDelta = 7;
    this.host.agentExecDelta = 1;
    final HostProfile profile = this.host.collectProfile(2000L);
    assertEquals(4, profile.downlinkEventRate());
    assertEquals(1L, profile.agentExecRate());
  }

  @Test
  void metricsAreReportedAtMostOnceASecond() {
    this.pulse(new HostPulse(1, null, null, null));
    // The pulse has just reported, so an update right after it is held back and the report count
    // stays at 1.
    this.host.didUpdateMetrics();
    assertEquals(1, this.peer.reports.size());
    // Moving the last report time back 1500 ms puts it more than a second in the past, so the next
    // update reports.
    this.host.lastReportTime -= 1500L;
    this.host.didUpdateMetrics();
    assertEquals(2, this.peer.reports.size());
  }

  @Test
  void stoppingUnlinksThePulseAndClosingFlushes() {
    // After willStop the peer's pulse lane is no longer heard, so a pushed pulse makes no report.
    this.host.willStop();
    this.peer.pushDown(Uri.parse("swim:meta:part/a"), Uri.parse("pulse"),
                       HostPulse.form().mold(new HostPulse(3, null, null, null)));
    assertEquals(List.of(), this.peer.reports);
    // didClose reports the pending metrics once, even though no pulse was heard.
    this.host.didClose();
    assertEquals(1, this.peer.reports.size());
  }

}
