// Stand-in for the host runtime: called when a map's key is removed.
package swim.observable.function;

public interface DidRemoveKey<K, V> {

  void didRemove(K key, V oldValue);

}
