// Stand-in for the host runtime: passes calls to the map data it wraps.
package swim.store;

import java.util.AbstractMap;
import java.util.Set;
import swim.structure.Value;

public class MapDataProxy extends AbstractMap<Value, Value> implements MapDataBinding {

  protected final MapDataBinding dataBinding;

  public MapDataProxy(MapDataBinding dataBinding) {
    this.dataBinding = dataBinding;
  }

  @Override
  public Set<Entry<Value, Value>> entrySet() {
    return this.dataBinding.entrySet();
  }

  @Override
  public Value get(Object key) {
    return this.dataBinding.get(key);
  }

  @Override
  public Value put(Value key, Value value) {
    return this.dataBinding.put(key, value);
  }

  @Override
  public Value remove(Object key) {
    return this.dataBinding.remove(key);
  }

}
