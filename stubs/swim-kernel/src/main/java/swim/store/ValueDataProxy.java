// Stand-in for the host runtime: passes calls to the value data it wraps.
package swim.store;

import swim.structure.Value;

public class ValueDataProxy implements ValueDataBinding {

  protected final ValueDataBinding dataBinding;

  public ValueDataProxy(ValueDataBinding dataBinding) {
    this.dataBinding = dataBinding;
  }

  @Override
  public Value get() {
    return this.dataBinding.get();
  }

  @Override
  public Value set(Value newValue) {
    return this.dataBinding.set(newValue);
  }

}
