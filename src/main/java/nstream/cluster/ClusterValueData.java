/*
 * Wraps a value data binding and keeps a reference to its creating ClusterStore.
 */
package nstream.cluster;

import swim.store.ValueDataBinding;
import swim.store.ValueDataProxy;

public class ClusterValueData extends ValueDataProxy {
  final ClusterStore store;

  public ClusterValueData(ClusterStore store, ValueDataBinding dataBinding) {
    super(dataBinding);
    this.store = store;
  }

}
