// Stand-in for the host runtime: a downlink that turns "@update(key: k) value" and
// "@remove(key: k)" bodies into didUpdate and didRemove calls.
package swim.system.downlink;

import swim.api.downlink.MapDownlink;
import swim.concurrent.Stage;
import swim.observable.function.DidRemoveKey;
import swim.observable.function.DidUpdateKey;
import swim.structure.Form;
import swim.structure.Value;
import swim.system.CellContext;
import swim.uri.Uri;

/**
 * Keeps no state, so the old value handed to observers is always null. The stage, mesh URI,
 * priority, rate and body are taken and not used.
 */
public class MapDownlinkView<K, V> extends DownlinkView implements MapDownlink<K, V> {

  final Form<K> keyForm;
  final Form<V> valueForm;

  public MapDownlinkView(CellContext context, Stage stage, Uri meshUri, Uri hostUri, Uri nodeUri, Uri laneUri,
                         float prio, float rate, Value body, Form<K> keyForm, Form<V> valueForm) {
    super(context, hostUri, nodeUri, laneUri);
    this.keyForm = keyForm;
    this.valueForm = valueForm;
  }

  public MapDownlinkView<K, V> isStateful(boolean isStateful) {
    return this;
  }

  public MapDownlinkView<K, V> observe(Object observer) {
    this.observers.add(observer);
    return this;
  }

  @Override
  public MapDownlinkView<K, V> open() {
    this.context.openDownlink(this);
    return this;
  }

  /**
   * The value of an update is cast from the whole body, whose attributes its form passes over.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void pushDown(Value body) {
    if (this.closed) {
      return;
    }
    final Value update = body.getAttr("update");
    final Value remove = body.getAttr("remove");
    for (Object observer : this.observers) {
      if (update != Value.absent() && observer instanceof DidUpdateKey) {
        ((DidUpdateKey<K, V>) observer).didUpdate(this.keyForm.cast(update.get("key")), this.valueForm.cast(body), null);
      } else if (remove != Value.absent() && observer instanceof DidRemoveKey) {
        ((DidRemoveKey<K, V>) observer).didRemove(this.keyForm.cast(remove.get("key")), null);
      }
    }
  }

}
