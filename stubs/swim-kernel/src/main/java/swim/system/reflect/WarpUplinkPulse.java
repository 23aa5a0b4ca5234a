// Stand-in for the host runtime: a host's running uplink totals.
package swim.system.reflect;

public record WarpUplinkPulse(long linkCount, long eventCount, long commandCount) {
}
