// Stand-in for the host runtime: a demand map lane, which sends a cued key's value when an
// uplink is pulled.
package swim.system.lane;

import java.util.function.Consumer;
import swim.api.lane.DemandMapLane;
import swim.api.lane.function.OnCueKey;
import swim.api.lane.function.OnSyncKeys;
import swim.structure.Form;
import swim.structure.Record;
import swim.structure.Value;
import swim.uri.Uri;

public class DemandMapLaneView<K, V> implements DemandMapLane<K, V> {

  Form<K> keyForm;
  Form<V> valueForm;
  Object observer;

  @Override
  public DemandMapLaneView<K, V> keyForm(Form<K> keyForm) {
    this.keyForm = keyForm;
    return this;
  }

  @Override
  public DemandMapLaneView<K, V> valueForm(Form<V> valueForm) {
    this.valueForm = valueForm;
    return this;
  }

  @Override
  public DemandMapLaneView<K, V> observe(Object observer) {
    this.observer = observer;
    return this;
  }

  /**
   * Calls onSync for the new uplink and cues each key that it gives.
   */
  @SuppressWarnings("unchecked")
  public DemandMapLaneUplink link(Uri laneUri, Consumer<Value> client) {
    final DemandMapLaneUplink uplink = new DemandMapLaneUplink(this, laneUri, client);
    ((OnSyncKeys<K>) this.observer).onSync(uplink)
        .forEachRemaining(key -> uplink.cueDownKey(this.keyForm.mold(key)));
    return uplink;
  }

  /**
   * The body "@update(key: k) value" for a cued key, or null where onCue gives no value.
   */
  @SuppressWarnings("unchecked")
  Value cue(Value key, DemandMapLaneUplink uplink) {
    final V value = ((OnCueKey<K, V>) this.observer).onCue(this.keyForm.cast(key), uplink);
    return value != null ? ((Record) this.valueForm.mold(value)).attr("update", Record.create(1).slot("key", key)) : null;
  }

}
