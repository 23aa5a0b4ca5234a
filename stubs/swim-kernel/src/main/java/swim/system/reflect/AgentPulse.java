// Stand-in for the host runtime: a host's running agent totals.
package swim.system.reflect;

public record AgentPulse(long agentCount, long execTime, long timerEventCount) {
}
