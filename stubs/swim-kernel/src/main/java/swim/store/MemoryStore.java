// Stand-in for the host runtime: a store that keeps its data in memory, by name.
package swim.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import swim.structure.Value;

public class MemoryStore implements StoreBinding {

  final Map<Value, Object> data = new HashMap<Value, Object>();

  @Override
  public ListDataBinding openListData(Value name) {
    return (ListDataBinding) this.data.computeIfAbsent(name, key -> new MemoryListData());
  }

  @Override
  public MapDataBinding openMapData(Value name) {
    return (MapDataBinding) this.data.computeIfAbsent(name, key -> new MemoryMapData());
  }

  @SuppressWarnings("unchecked")
  @Override
  public <S> SpatialDataBinding<S> openSpatialData(Value name) {
    return (SpatialDataBinding<S>) this.data.computeIfAbsent(name, key -> new MemorySpatialData<S>());
  }

  @Override
  public ValueDataBinding openValueData(Value name) {
    return (ValueDataBinding) this.data.computeIfAbsent(name, key -> new MemoryValueData());
  }

  static final class MemoryListData extends ArrayList<Value> implements ListDataBinding {
    private static final long serialVersionUID = 1L;
  }

  static final class MemoryMapData extends LinkedHashMap<Value, Value> implements MapDataBinding {
    private static final long serialVersionUID = 1L;
  }

  /**
   * Keeps each key's value; shapes are taken but not indexed.
   */
  static final class MemorySpatialData<S> implements SpatialDataBinding<S> {
    final Map<Value, Value> values = new LinkedHashMap<Value, Value>();

    @Override
    public Value put(Value key, S shape, Value value) {
      return this.values.put(key, value);
    }

    @Override
    public Value get(Value key) {
      return this.values.get(key);
    }
  }

  static final class MemoryValueData implements ValueDataBinding {
    Value value = Value.absent();

    @Override
    public Value get() {
      return this.value;
    }

    @Override
    public Value set(Value newValue) {
      final Value oldValue = this.value;
      this.value = newValue;
      return oldValue;
    }
  }

}
