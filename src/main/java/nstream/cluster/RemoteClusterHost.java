/*
 * Tracks a peer host in another cell by subscribing to its pulse lane and converting each pulse
 * into host profile metrics. Each incoming HostPulse is compared with the previously stored one,
 * and the differences are added to per-category delta counters. These counters are volatile fields
 * updated through the atomic field updaters declared at the end of the class, so several threads
 * can add to and drain them without locks. collectProfile drains every delta into a running total,
 * derives per-second rates, and reportMetrics sends the resulting HostProfile down through
 * hostContext. The lifecycle hooks open the pulse downlink after start, close it before stop, and
 * flush a final report on close.
 */
package nstream.cluster;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import swim.api.downlink.EventDownlink;
import swim.concurrent.Cont;
import swim.recon.Recon;
import swim.structure.Value;
import swim.system.HostBinding;
import swim.system.downlink.EventDownlinkView;
import swim.system.profile.HostProfile;
import swim.system.reflect.AgentPulse;
import swim.system.reflect.HostPulse;
import swim.system.reflect.WarpDownlinkPulse;
import swim.system.reflect.WarpUplinkPulse;
import swim.uri.Uri;
import swim.uri.UriAuthority;
import swim.uri.UriFragment;
import swim.uri.UriPath;
import swim.uri.UriPathBuilder;
import swim.uri.UriQuery;
import swim.uri.UriScheme;

/**
 * An off-cell, remote peer {@code ClusterHost} instance.
 */
public class RemoteClusterHost extends ClusterHost {
  /**
   * Host pulse downlink.
   */
  EventDownlink<HostPulse> pulseDownlink;

  /**
   * Total number of cluster nodes added since the previous profile.
   */
  volatile int nodeOpenDelta;

  /**
   * Net number of opened cluster nodes.
   */
  volatile long nodeOpenCount;

  /**
   * Total number of cluster nodes removed since the previous profile.
   */
  volatile int nodeCloseDelta;

  /**
   * Net number of closed cluster nodes.
   */
  volatile long nodeCloseCount;

  /**
   * Total number of agents added since the previous profile.
   */
  volatile int agentOpenDelta;

  /**
   * Net number of opened agents.
   */
  volatile long agentOpenCount;

  /**
   * Total number of agents removed since the previous profile.
   */
  volatile int agentCloseDelta;

  /**
   * Net number of closed agents.
   */
  volatile long agentCloseCount;

  /**
   * Total time agents spent executing since the previous profile.
   */
  volatile long agentExecDelta;

  /**
   * Net time agents have spent executing.
   */
  volatile long agentExecTime;

  /**
   * Total number of agent timer events since the previous profile.
   */
  volatile int timerEventDelta;

  /**
   * Net number of agent timer events.
   */
  volatile long timerEventCount;

  /**
   * Total number of downlinks opened since the previous profile.
   */
  volatile int downlinkOpenDelta;

  /**
   * Net number of opened downlinks.
   */
  volatile long downlinkOpenCount;

  /**
   * Total number of downlinks closed since the previous profile.
   */
  volatile int downlinkCloseDelta;

  /**
   * Net number of closed downlinks.
   */
  volatile long downlinkCloseCount;

  /**
   * Total number of downlink events since the previous profile.
   */
  volatile int downlinkEventDelta;

  /**
   * Net number of downlink events.
   */
  volatile long downlinkEventCount;

  /**
   * Total number of downlink commands since the previous profile.
   */
  volatile int downlinkCommandDelta;

  /**
   * Net number of downlink commands.
   */
  volatile long downlinkCommandCount;

  /**
   * Total number of uplinks opened since the previous profile.
   */
  volatile int uplinkOpenDelta;

  /**
   * Net number of opened uplinks.
   */
  volatile long uplinkOpenCount;

  /**
   * Total number of uplinks closed since the previous profile.
   */
  volatile int uplinkCloseDelta;

  /**
   * Net number of closed uplinks.
   */
  volatile long uplinkCloseCount;

  /**
   * Total number of uplink events since the previous profile.
   */
  volatile int uplinkEventDelta;

  /**
   * Net number of uplink events.
   */
  volatile long uplinkEventCount;

  /**
   * Total number of uplink commands since the previous profile.
   */
  volatile int uplinkCommandDelta;

  /**
   * Net number of uplink commands.
   */
  volatile long uplinkCommandCount;

  /**
   * System time in milliseconds of the last metrics report.
   */
  volatile long lastReportTime;

  /**
   * Last reported host pulse.
   */
  HostPulse pulse;

  public RemoteClusterHost(HostBinding hostBinding) {
    super(hostBinding);
  }

  /**
   * Diffs a new pulse against the stored one and accumulates the differences, treating a missing
   * previous pulse as all zeros. The first pulse therefore counts everything as opened: a peer
   * reporting 5 nodes adds 5 to the node open delta. A later pulse reporting 3 nodes yields -2,
   * which adds 2 to the close delta. Sub-pulses that are null in the new pulse are skipped
   * entirely. A null sub-pulse in the old pulse is compared against zero.
   */
  void onHostPulse(HostPulse newPulse) {
    final HostPulse oldPulse = this.pulse;

    final long newNodeCount = newPulse.nodeCount();
    final long oldNodeCount = oldPulse != null ? oldPulse.nodeCount() : 0L;
    // The long difference is narrowed to int to match the int delta fields; its sign decides
    // between the open and close counters.
    final int nodeDelta = (int) (newNodeCount - oldNodeCount);
    if (nodeDelta >= 0) {
      NODE_OPEN_DELTA.addAndGet(this, nodeDelta);
    } else {
      // The close delta is kept positive by negating the difference.
      NODE_CLOSE_DELTA.addAndGet(this, -nodeDelta);
    }

    final AgentPulse newAgents = newPulse.agents();
    if (newAgents != null) {
      this.onAgentsPulse(newAgents, oldPulse != null ? oldPulse.agents() : null);
    }

    final WarpDownlinkPulse newDownlinks = newPulse.downlinks();
    if (newDownlinks != null) {
      this.onDownlinksPulse(newDownlinks, oldPulse != null ? oldPulse.downlinks() : null);
    }

    final WarpUplinkPulse newUplinks = newPulse.uplinks();
    if (newUplinks != null) {
      this.onUplinksPulse(newUplinks, oldPulse != null ? oldPulse.uplinks() : null);
    }

    // The pulse is stored only after all three comparisons, so every diff above uses the prior
    // pulse rather than this one.
    this.pulse = newPulse;
    // Every pulse is reported immediately through flushMetrics, bypassing the one-second throttle
    // in didUpdateMetrics and resetting lastReportTime.
    flushMetrics();
  }

  /**
   * Adds agent count, execution time and timer event differences between two agent pulses to the
   * delta counters. The agent count is split into opens and closes, like the node count. Execution
   * time and timer events are only accumulated when they did not decrease. For example, going from
   * 500 to 800 adds 300, while a drop from 800 to 200 adds nothing.
   */
  protected void onAgentsPulse(AgentPulse newAgents, AgentPulse oldAgents) {
    final long newAgentCount = newAgents.agentCount();
    final long oldAgentCount = oldAgents != null ? oldAgents.agentCount() : 0L;
    final int agentDelta = (int) (newAgentCount - oldAgentCount);
    if (agentDelta >= 0) {
      AGENT_OPEN_DELTA.addAndGet(this, agentDelta);
    } else {
      AGENT_CLOSE_DELTA.addAndGet(this, -agentDelta);
    }

    final long newExecTime = newAgents.execTime();
    final long oldExecTime = oldAgents != null ? oldAgents.execTime() : 0L;
    final long execDelta = newExecTime - oldExecTime;
    // A negative execution-time difference is dropped instead of being recorded anywhere.
    if (execDelta >= 0L) {
      AGENT_EXEC_DELTA.addAndGet(this, execDelta);
    }

    final long newTimerEventCount = newAgents.timerEventCount();
    final long oldTimerEventCount = oldAgents != null ? oldAgents.timerEventCount() : 0L;
    final int timerEventDelta = (int) (newTimerEventCount - oldTimerEventCount);
    if (timerEventDelta >= 0) {
      TIMER_EVENT_DELTA.addAndGet(this, timerEventDelta);
    }
  }

  /**
   * Applies the same diffing to downlink pulses. A change in link count goes to the open or close
   * delta depending on its sign. Event and command counts only contribute when they grew, so a
   * lower count than last time is ignored.
   */
  protected void onDownlinksPulse(WarpDownlinkPulse newDownlinks, WarpDownlinkPulse oldDownlinks) {
    final long newLinkCount = newDownlinks.linkCount();
    final long oldLinkCount = oldDownlinks != null ? oldDownlinks.linkCount() : 0L;
    final int linkDelta = (int) (newLinkCount - oldLinkCount);
    if (linkDelta >= 0) {
      DOWNLINK_OPEN_DELTA.addAndGet(this, linkDelta);
    } else {
      DOWNLINK_CLOSE_DELTA.addAndGet(this, -linkDelta);
    }

    final long newEventCount = newDownlinks.eventCount();
    final long oldEventCount = oldDownlinks != null ? oldDownlinks.eventCount() : 0L;
    final int eventDelta = (int) (newEventCount - oldEventCount);
    if (eventDelta >= 0) {
      DOWNLINK_EVENT_DELTA.addAndGet(this, eventDelta);
    }

    final long newCommandCount = newDownlinks.commandCount();
    final long oldCommandCount = oldDownlinks != null ? oldDownlinks.commandCount() : 0L;
    final int commandDelta = (int) (newCommandCount - oldCommandCount);
    if (commandDelta >= 0) {
      DOWNLINK_COMMAND_DELTA.addAndGet(this, commandDelta);
    }
  }

  /**
   * Mirrors onDownlinksPulse for uplinks. Link count changes are split into opens and closes.
   * Non-negative event and command differences are added to their uplink delta counters.
   */
  protected void onUplinksPulse(WarpUplinkPulse newUplinks, WarpUplinkPulse oldUplinks) {
    final long newLinkCount = newUplinks.linkCount();
    final long oldLinkCount = oldUplinks != null ? oldUplinks.linkCount() : 0L;
    final int linkDelta = (int) (newLinkCount - oldLinkCount);
    if (linkDelta >= 0) {
      UPLINK_OPEN_DELTA.addAndGet(this, linkDelta);
    } else {
      UPLINK_CLOSE_DELTA.addAndGet(this, -linkDelta);
    }

    final long newEventCount = newUplinks.eventCount();
    final long oldEventCount = oldUplinks != null ? oldUplinks.eventCount() : 0L;
    final int eventDelta = (int) (newEventCount - oldEventCount);
    if (eventDelta >= 0) {
      UPLINK_EVENT_DELTA.addAndGet(this, eventDelta);
    }

    final long newCommandCount = newUplinks.commandCount();
    final long oldCommandCount = oldUplinks != null ? oldUplinks.commandCount() : 0L;
    final int commandDelta = (int) (newCommandCount - oldCommandCount);
    if (commandDelta >= 0) {
      UPLINK_COMMAND_DELTA.addAndGet(this, commandDelta);
    }
  }

  /**
   * Builds the node URI that linkPulse subscribes to. It uses the swim scheme and a two-segment
   * path, "meta:part" followed by the Recon text of this host's partKey. Authority, query and
   * fragment are all undefined.
   */
  public Uri metaPartUri() {
    final UriPathBuilder pathBuilder = UriPath.builder();
    pathBuilder.addSegment("meta:part");
    pathBuilder.addSegment(Recon.toString(this.partKey()));
    return Uri.create(UriScheme.create("swim"), UriAuthority.undefined(),
                      pathBuilder.bind(), UriQuery.undefined(), UriFragment.undefined());
  }

  /**
   * Opens an event downlink to the peer's pulse lane on the meta part node, addressed through this
   * host's mesh and host URIs. Priority and rate are both 0.0, and the body is absent. Received
   * values are decoded with HostPulse.form(), the link is kept synced, and it is observed by a
   * ClusterHostRemotePulseController built around this host. The opened downlink is kept in
   * pulseDownlink so that unlinkPulse can close it.
   */
  protected void linkPulse() {
    this.pulseDownlink = new EventDownlinkView(this, this.stage(),
                                               this.meshUri(), this.hostUri(),
                                               this.metaPartUri(), PULSE_URI,
                                               0.0f, 0.0f, Value.absent(),
                                               HostPulse.form())
        .keepSynced(true)
        .observe(new ClusterHostRemotePulseController(this))
        .open();
  }

  /**
   * Closes the pulse downlink if one is open and clears the field. Because of the null check, a
   * second call, or a call before linkPulse, does nothing.
   */
  protected void unlinkPulse() {
    final EventDownlink<HostPulse> pulseDownlink = this.pulseDownlink;
    if (pulseDownlink != null) {
      pulseDownlink.close();
      this.pulseDownlink = null;
    }
  }

  @Override
  public void didBecomeMaster() {
    super.didBecomeMaster();
  }

  @Override
  public void didBecomeSlave() {
    super.didBecomeSlave();
  }

  /**
   * The superclass start runs before the pulse link opens, so the host has finished starting
   * before any pulse can arrive.
   */
  @Override
  public void didStart() {
    super.didStart();
    this.linkPulse();
  }

  /**
   * The pulse downlink is closed before the superclass stops, so no new pulses are processed while
   * the host shuts down.
   */
  @Override
  public void willStop() {
    this.unlinkPulse();
    super.willStop();
  }

  /**
   * A last flush reports any deltas accumulated since the previous report, after the superclass
   * close has run.
   */
  @Override
  public void didClose() {
    super.didClose();
    this.flushMetrics();
  }

  /**
   * Reports metrics at most once per second across threads. The loop reads the clock and
   * lastReportTime, returns early if less than 1000 ms have passed, and otherwise tries to claim
   * the window with a compare-and-set. For example, with a last report at 10,000, a call at 10,400
   * returns, and a call at 11,200 sets the time to 11,200 and reports with dt 1200. If another
   * thread wins the CAS first, the retry rereads its newer time and usually returns. Non-fatal
   * errors from reporting go to didFail; fatal ones are rethrown.
   */
  protected void didUpdateMetrics() {
    long newReportTime;
    long oldReportTime;
    long dt;
    do {
      newReportTime = System.currentTimeMillis();
      oldReportTime = this.lastReportTime;
      dt = newReportTime - oldReportTime;
      if (dt < 1000L) { // reported too recently
        return;
      }
    } while (!LAST_REPORT_TIME.compareAndSet(this, oldReportTime, newReportTime));
    try {
      this.reportMetrics(dt);
    } catch (Throwable error) {
      if (Cont.isNonFatal(error)) {
        this.didFail(error);
      } else {
        throw error;
      }
    }
  }

  /**
   * Reports unconditionally, swapping in the current time and using the gap since the previous
   * report as dt. While lastReportTime is still 0, dt equals the full current epoch time in
   * milliseconds, which makes every rate in that profile close to zero. Error handling matches
   * didUpdateMetrics.
   */
  protected void flushMetrics() {
    final long newReportTime = System.currentTimeMillis();
    final long oldReportTime = LAST_REPORT_TIME.getAndSet(this, newReportTime);
    final long dt = newReportTime - oldReportTime;
    try {
      this.reportMetrics(dt);
    } catch (Throwable error) {
      if (Cont.isNonFatal(error)) {
        this.didFail(error);
      } else {
        throw error;
      }
    }
  }

  /**
   * Drains the counters into a profile and passes it to hostContext.reportDown. Because
   * collectProfile resets the deltas, each call consumes the activity it reports.
   */
  protected void reportMetrics(long dt) {
    final HostProfile profile = this.collectProfile(dt);
    this.hostContext.reportDown(profile);
  }

  /**
   * Drains each delta with getAndSet(0) and adds it to its running total, so activity recorded
   * concurrently lands either in this profile or the next, never both. Event, command, timer and
   * execution deltas also get a per-second rate, ceil(1000 * delta / dt). For example, 45 downlink
   * events over 1500 ms give 30 per second, and 46 give 30.67, rounded up to 31. Open and close
   * counts carry no rate. If dt is 0, the double division yields infinity, or NaN for a zero
   * delta, before the cast.
   */
  protected HostProfile collectProfile(long dt) {
    final int nodeOpenDelta = NODE_OPEN_DELTA.getAndSet(this, 0);
    final long nodeOpenCount = NODE_OPEN_COUNT.addAndGet(this, nodeOpenDelta);

    final int nodeCloseDelta = NODE_CLOSE_DELTA.getAndSet(this, 0);
    final long nodeCloseCount = NODE_CLOSE_COUNT.addAndGet(this, nodeCloseDelta);

    final int agentOpenDelta = AGENT_OPEN_DELTA.getAndSet(this, 0);
    final long agentOpenCount = AGENT_OPEN_COUNT.addAndGet(this, agentOpenDelta);

    final int agentCloseDelta = AGENT_CLOSE_DELTA.getAndSet(this, 0);
    final long agentCloseCount = AGENT_CLOSE_COUNT.addAndGet(this, agentCloseDelta);

    final long agentExecDelta = AGENT_EXEC_DELTA.getAndSet(this, 0L);
    // Execution rate is kept as a long, unlike the other rates, because the execution delta is
    // itself a long.
    final long agentExecRate = (long) Math.ceil((1000d * agentExecDelta) / dt);
    final long agentExecTime = AGENT_EXEC_TIME.addAndGet(this, agentExecDelta);

    final int timerEventDelta = TIMER_EVENT_DELTA.getAndSet(this, 0);
    final int timerEventRate = (int) Math.ceil((1000d * timerEventDelta) / dt);
    final long timerEventCount = TIMER_EVENT_COUNT.addAndGet(this, timerEventDelta);

    final int downlinkOpenDelta = DOWNLINK_OPEN_DELTA.getAndSet(this, 0);
    final long downlinkOpenCount = DOWNLINK_OPEN_COUNT.addAndGet(this, downlinkOpenDelta);

    final int downlinkCloseDelta = DOWNLINK_CLOSE_DELTA.getAndSet(this, 0);
    final long downlinkCloseCount = DOWNLINK_CLOSE_COUNT.addAndGet(this, downlinkCloseDelta);

    final int downlinkEventDelta = DOWNLINK_EVENT_DELTA.getAndSet(this, 0);
    final int downlinkEventRate = (int) Math.ceil((1000d * downlinkEventDelta) / dt);
    final long downlinkEventCount = DOWNLINK_EVENT_COUNT.addAndGet(this, downlinkEventDelta);

    final int downlinkCommandDelta = DOWNLINK_COMMAND_DELTA.getAndSet(this, 0);
    final int downlinkCommandRate = (int) Math.ceil((1000d * downlinkCommandDelta) / dt);
    final long downlinkCommandCount = DOWNLINK_COMMAND_COUNT.addAndGet(this, downlinkCommandDelta);

    final int uplinkOpenDelta = UPLINK_OPEN_DELTA.getAndSet(this, 0);
    final long uplinkOpenCount = UPLINK_OPEN_COUNT.addAndGet(this, uplinkOpenDelta);

    final int uplinkCloseDelta = UPLINK_CLOSE_DELTA.getAndSet(this, 0);
    final long uplinkCloseCount = UPLINK_CLOSE_COUNT.addAndGet(this, uplinkCloseDelta);

    final int uplinkEventDelta = UPLINK_EVENT_DELTA.getAndSet(this, 0);
    final int uplinkEventRate = (int) Math.ceil((1000d * uplinkEventDelta) / dt);
    final long uplinkEventCount = UPLINK_EVENT_COUNT.addAndGet(this, uplinkEventDelta);

    final int uplinkCommandDelta = UPLINK_COMMAND_DELTA.getAndSet(this, 0);
    final int uplinkCommandRate = (int) Math.ceil((1000d * uplinkCommandDelta) / dt);
    final long uplinkCommandCount = UPLINK_COMMAND_COUNT.addAndGet(this, uplinkCommandDelta);

    // The profile is tagged with this host's cell address and carries each delta, rate and running
    // total in a fixed positional order.
    return new HostProfile(this.cellAddress(), nodeOpenDelta, nodeOpenCount, nodeCloseDelta, nodeCloseCount,
                           agentOpenDelta, agentOpenCount, agentCloseDelta, agentCloseCount,
                           agentExecDelta, agentExecRate, agentExecTime, timerEventDelta, timerEventRate, timerEventCount,
                           downlinkOpenDelta, downlinkOpenCount, downlinkCloseDelta, downlinkCloseCount,
                           downlinkEventDelta, downlinkEventRate, downlinkEventCount,
                           downlinkCommandDelta, downlinkCommandRate, downlinkCommandCount,
                           uplinkOpenDelta, uplinkOpenCount, uplinkCloseDelta, uplinkCloseCount,
                           uplinkEventDelta, uplinkEventRate, uplinkEventCount,
                           uplinkCommandDelta, uplinkCommandRate, uplinkCommandCount);
  }

  /**
   * Lane URI of the peer's pulse stream, used by linkPulse.
   */
  static final Uri PULSE_URI = Uri.parse("pulse");

  /**
   * Each updater names a volatile field of this class by string. If a name does not match a field,
   * or the field's type or volatility does not fit, newUpdater throws during class initialization.
   * Renaming a field therefore requires changing its updater string.
   */
  static final AtomicIntegerFieldUpdater<RemoteClusterHost> NODE_OPEN_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "nodeOpenDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> NODE_OPEN_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "nodeOpenCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> NODE_CLOSE_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "nodeCloseDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> NODE_CLOSE_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "nodeCloseCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> AGENT_OPEN_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "agentOpenDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> AGENT_OPEN_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "agentOpenCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> AGENT_CLOSE_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "agentCloseDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> AGENT_CLOSE_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "agentCloseCount");

  /**
   * Execution time uses a long updater for its delta, unlike the other int deltas, so that it
   * matches the long agentExecDelta field.
   */
  static final AtomicLongFieldUpdater<RemoteClusterHost> AGENT_EXEC_DELTA =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "agentExecDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> AGENT_EXEC_TIME =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "agentExecTime");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> TIMER_EVENT_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "timerEventDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> TIMER_EVENT_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "timerEventCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> DOWNLINK_OPEN_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkOpenDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> DOWNLINK_OPEN_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkOpenCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> DOWNLINK_CLOSE_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkCloseDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> DOWNLINK_CLOSE_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkCloseCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> DOWNLINK_EVENT_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkEventDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> DOWNLINK_EVENT_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkEventCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> DOWNLINK_COMMAND_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkCommandDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> DOWNLINK_COMMAND_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "downlinkCommandCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> UPLINK_OPEN_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkOpenDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> UPLINK_OPEN_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkOpenCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> UPLINK_CLOSE_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkCloseDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> UPLINK_CLOSE_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkCloseCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> UPLINK_EVENT_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkEventDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> UPLINK_EVENT_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkEventCount");

  static final AtomicIntegerFieldUpdater<RemoteClusterHost> UPLINK_COMMAND_DELTA =
      AtomicIntegerFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkCommandDelta");

  static final AtomicLongFieldUpdater<RemoteClusterHost> UPLINK_COMMAND_COUNT =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "uplinkCommandCount");

  /**
   * Shared by the CAS throttle in didUpdateMetrics and the unconditional swap in flushMetrics, so
   * both reporting paths measure dt from the same last report.
   */
  static final AtomicLongFieldUpdater<RemoteClusterHost> LAST_REPORT_TIME =
      AtomicLongFieldUpdater.newUpdater(RemoteClusterHost.class, "lastReportTime");
}
