// Stand-in for the host runtime: a node whose lanes clients link to; each cell's meta agent.
package swim.system.agent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import swim.api.lane.DemandMapLane;
import swim.structure.Value;
import swim.system.NodeBinding;
import swim.system.lane.DemandMapLaneUplink;
import swim.system.lane.DemandMapLaneView;
import swim.uri.Uri;

public class AgentNode implements NodeBinding {

  final Map<Uri, DemandMapLaneView<?, ?>> lanes = new HashMap<Uri, DemandMapLaneView<?, ?>>();

  public <K, V> DemandMapLane<K, V> demandMapLane() {
    return new DemandMapLaneView<K, V>();
  }

  public void openLane(Uri laneUri, DemandMapLane<?, ?> lane) {
    this.lanes.put(laneUri, (DemandMapLaneView<?, ?>) lane);
  }

  /**
   * Links a client, which takes each body sent down, to the lane opened at the URI.
   */
  public DemandMapLaneUplink link(Uri laneUri, Consumer<Value> client) {
    return this.lanes.get(laneUri).link(laneUri, client);
  }

}
