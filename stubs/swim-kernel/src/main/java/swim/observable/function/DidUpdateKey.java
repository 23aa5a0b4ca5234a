// Stand-in for the host runtime: called when a map's key takes a new value.
package swim.observable.function;

public interface DidUpdateKey<K, V> {

  void didUpdate(K key, V newValue, V oldValue);

}
