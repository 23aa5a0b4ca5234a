// Stand-in for the host runtime: passes calls to the list data it wraps.
package swim.store;

import java.util.AbstractList;
import swim.structure.Value;

public class ListDataProxy extends AbstractList<Value> implements ListDataBinding {

  protected final ListDataBinding dataBinding;

  public ListDataProxy(ListDataBinding dataBinding) {
    this.dataBinding = dataBinding;
  }

  @Override
  public Value get(int index) {
    return this.dataBinding.get(index);
  }

  @Override
  public int size() {
    return this.dataBinding.size();
  }

  @Override
  public void add(int index, Value value) {
    this.dataBinding.add(index, value);
  }

}
