// Stand-in for the host runtime: one stored value.
package swim.store;

import swim.structure.Value;

public interface ValueDataBinding {

  Value get();

  Value set(Value newValue);

}
