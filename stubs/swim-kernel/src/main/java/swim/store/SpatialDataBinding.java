// Stand-in for the host runtime: stored values, each with a shape of type S.
package swim.store;

import swim.structure.Value;

public interface SpatialDataBinding<S> {

  Value put(Value key, S shape, Value value);

  Value get(Value key);

}
