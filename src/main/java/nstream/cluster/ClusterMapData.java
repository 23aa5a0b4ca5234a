/*
 * Wraps a map data binding and holds the ClusterStore passed in; put and remove are overridden but
 * only delegate to the wrapped binding.
 */
package nstream.cluster;

import swim.store.MapDataBinding;
import swim.store.MapDataProxy;
import swim.structure.Value;

public class ClusterMapData extends MapDataProxy {

  final ClusterStore store;

  public ClusterMapData(ClusterStore store, MapDataBinding dataBinding) {
    super(dataBinding);
    this.store = store;
  }

  @Override
  public Value put(Value key, Value value) {
    return super.put(key, value);
  }

  @Override
  public Value remove(Object key) {
    return super.remove(key);
  }

}
