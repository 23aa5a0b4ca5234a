// Stand-in for the host runtime: a client's uplink to a demand map lane.
package swim.system.lane;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;
import swim.api.function.DidClose;
import swim.api.warp.WarpUplink;
import swim.structure.Value;
import swim.uri.Uri;

/**
 * Queues cued keys until the host pulls the uplink, as a connection ready for more would.
 */
public class DemandMapLaneUplink implements WarpUplink {

  final DemandMapLaneView<?, ?> lane;
  final Uri laneUri;
  final Consumer<Value> client;
  final Queue<Value> cuedKeys = new ArrayDeque<Value>();
  final List<DidClose> didCloseObservers = new ArrayList<DidClose>();

  DemandMapLaneUplink(DemandMapLaneView<?, ?> lane, Uri laneUri, Consumer<Value> client) {
    this.lane = lane;
    this.laneUri = laneUri;
    this.client = client;
  }

  @Override
  public Uri laneUri() {
    return this.laneUri;
  }

  @Override
  public DemandMapLaneUplink observe(Object observer) {
    if (observer instanceof DidClose) {
      this.didCloseObservers.add((DidClose) observer);
    }
    return this;
  }

  public void cueDownKey(Value key) {
    this.cuedKeys.add(key);
  }

  public void sendDown(Value body) {
    this.client.accept(body);
  }

  /**
   * Sends each cued key's update, in the order cued, where the lane gives one.
   */
  public void pull() {
    Value key;
    while ((key = this.cuedKeys.poll()) != null) {
      final Value body = this.lane.cue(key, this);
      if (body != null) {
        this.sendDown(body);
      }
    }
  }

  public void close() {
    this.didCloseObservers.forEach(DidClose::didClose);
  }

}
