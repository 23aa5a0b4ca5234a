// Stand-in for the host runtime: a map lane whose values are asked for when a key is cued.
package swim.api.lane;

import swim.structure.Form;

public interface DemandMapLane<K, V> {

  DemandMapLane<K, V> keyForm(Form<K> keyForm);

  DemandMapLane<K, V> valueForm(Form<V> valueForm);

  /**
   * The observer gives the keys to sync (OnSyncKeys) and the value of each cued key (OnCueKey).
   */
  DemandMapLane<K, V> observe(Object observer);

}
