// Stand-in for the host runtime: a downlink that casts each body with its form and hands it to
// its OnEvent observers.
package swim.system.downlink;

import swim.api.downlink.EventDownlink;
import swim.api.warp.function.OnEvent;
import swim.concurrent.Stage;
import swim.structure.Form;
import swim.structure.Value;
import swim.system.CellContext;
import swim.uri.Uri;

/**
 * The stage, mesh URI, priority, rate and body are taken and not used.
 */
public class EventDownlinkView<V> extends DownlinkView implements EventDownlink<V> {

  final Form<V> valueForm;

  public EventDownlinkView(CellContext context, Stage stage, Uri meshUri, Uri hostUri, Uri nodeUri, Uri laneUri,
                           float prio, float rate, Value body, Form<V> valueForm) {
    super(context, hostUri, nodeUri, laneUri);
    this.valueForm = valueForm;
  }

  /**
   * The peer sends every event as it comes, so there is nothing to keep in sync.
   */
  public EventDownlinkView<V> keepSynced(boolean keepSynced) {
    return this;
  }

  public EventDownlinkView<V> observe(Object observer) {
    this.observers.add(observer);
    return this;
  }

  public EventDownlinkView<V> open() {
    this.context.openDownlink(this);
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void pushDown(Value body) {
    if (!this.closed) {
      final V event = this.valueForm.cast(body);
      for (Object observer : this.observers) {
        if (observer instanceof OnEvent) {
          ((OnEvent<V>) observer).onEvent(event);
        }
      }
    }
  }

}
