// Stand-in for the host runtime: an immutable map; each update returns a new map.
package swim.collections;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HashTrieMap<K, V> {

  final Map<K, V> map;

  HashTrieMap(Map<K, V> map) {
    this.map = map;
  }

  public static <K, V> HashTrieMap<K, V> empty() {
    return new HashTrieMap<K, V>(Collections.emptyMap());
  }

  public V get(Object key) {
    return this.map.get(key);
  }

  public HashTrieMap<K, V> updated(K key, V value) {
    // Copies all entries per update, in insertion order; the library's trie shares structure.
    final Map<K, V> map = new LinkedHashMap<K, V>(this.map);
    map.put(key, value);
    return new HashTrieMap<K, V>(map);
  }

  public HashTrieMap<K, V> removed(K key) {
    final Map<K, V> map = new LinkedHashMap<K, V>(this.map);
    map.remove(key);
    return new HashTrieMap<K, V>(map);
  }

  public Iterator<V> valueIterator() {
    return this.map.values().iterator();
  }

}
