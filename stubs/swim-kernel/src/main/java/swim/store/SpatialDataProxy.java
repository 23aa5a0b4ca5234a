// Stand-in for the host runtime: passes calls to the spatial data it wraps.
package swim.store;

import swim.structure.Value;

public class SpatialDataProxy<S> implements SpatialDataBinding<S> {

  protected final SpatialDataBinding<S> dataBinding;

  public SpatialDataProxy(SpatialDataBinding<S> dataBinding) {
    this.dataBinding = dataBinding;
  }

  @Override
  public Value put(Value key, S shape, Value value) {
    return this.dataBinding.put(key, shape, value);
  }

  @Override
  public Value get(Value key) {
    return this.dataBinding.get(key);
  }

}
