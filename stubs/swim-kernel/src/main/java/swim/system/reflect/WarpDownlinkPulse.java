// Stand-in for the host runtime: a host's running downlink totals.
package swim.system.reflect;

public record WarpDownlinkPulse(long linkCount, long eventCount, long commandCount) {
}
