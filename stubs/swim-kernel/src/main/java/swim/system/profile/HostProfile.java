// Stand-in for the host runtime: what a host reports of its activity since its last report.
package swim.system.profile;

import swim.system.HostAddress;

public record HostProfile(HostAddress cellAddress,
                          int nodeOpenDelta, long nodeOpenCount, int nodeCloseDelta, long nodeCloseCount,
                          int agentOpenDelta, long agentOpenCount, int agentCloseDelta, long agentCloseCount,
                          long agentExecDelta, long agentExecRate, long agentExecTime,
                          int timerEventDelta, int timerEventRate, long timerEventCount,
                          int downlinkOpenDelta, long downlinkOpenCount, int downlinkCloseDelta, long downlinkCloseCount,
                          int downlinkEventDelta, int downlinkEventRate, long downlinkEventCount,
                          int downlinkCommandDelta, int downlinkCommandRate, long downlinkCommandCount,
                          int uplinkOpenDelta, long uplinkOpenCount, int uplinkCloseDelta, long uplinkCloseCount,
                          int uplinkEventDelta, int uplinkEventRate, long uplinkEventCount,
                          int uplinkCommandDelta, int uplinkCommandRate, long uplinkCommandCount) {
}
