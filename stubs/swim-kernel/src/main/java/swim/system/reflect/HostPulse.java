// Stand-in for the host runtime: a host's running totals; a section may be null.
package swim.system.reflect;

import swim.structure.Form;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Value;

public record HostPulse(long nodeCount, AgentPulse agents, WarpDownlinkPulse downlinks, WarpUplinkPulse uplinks) {

  /**
   * Molds to {nodeCount: n, agents: {...}, downlinks: {...}, uplinks: {...}}, leaving out a null
   * section; a section missing from the value casts to null.
   */
  public static Form<HostPulse> form() {
    return Form.of(HostPulse::mold, HostPulse::cast);
  }

  static Value mold(HostPulse pulse) {
    final Record record = Record.create(4).slot("nodeCount", new Num(pulse.nodeCount));
    if (pulse.agents != null) {
      record.slot("agents", counts("agentCount", pulse.agents.agentCount(), "execTime", pulse.agents.execTime(),
                                   "timerEventCount", pulse.agents.timerEventCount()));
    }
    if (pulse.downlinks != null) {
      record.slot("downlinks", counts("linkCount", pulse.downlinks.linkCount(), "eventCount", pulse.downlinks.eventCount(),
                                      "commandCount", pulse.downlinks.commandCount()));
    }
    if (pulse.uplinks != null) {
      record.slot("uplinks", counts("linkCount", pulse.uplinks.linkCount(), "eventCount", pulse.uplinks.eventCount(),
                                    "commandCount", pulse.uplinks.commandCount()));
    }
    return record;
  }

  static Record counts(String key0, long count0, String key1, long count1, String key2, long count2) {
    return Record.create(3).slot(key0, new Num(count0)).slot(key1, new Num(count1)).slot(key2, new Num(count2));
  }

  static HostPulse cast(Value value) {
    final Value agents = value.get("agents");
    final Value downlinks = value.get("downlinks");
    final Value uplinks = value.get("uplinks");
    return new HostPulse(count(value, "nodeCount"),
        agents.isDistinct() ? new AgentPulse(count(agents, "agentCount"), count(agents, "execTime"),
                                             count(agents, "timerEventCount")) : null,
        downlinks.isDistinct() ? new WarpDownlinkPulse(count(downlinks, "linkCount"), count(downlinks, "eventCount"),
                                                       count(downlinks, "commandCount")) : null,
        uplinks.isDistinct() ? new WarpUplinkPulse(count(uplinks, "linkCount"), count(uplinks, "eventCount"),
                                                   count(uplinks, "commandCount")) : null);
  }

  static long count(Value value, String key) {
    return (long) value.get(key).doubleValue(0);
  }

}
