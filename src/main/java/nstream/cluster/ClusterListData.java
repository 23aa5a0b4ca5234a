/*
 * Wraps a list data binding and holds the ClusterStore passed in; no list operation is overridden.
 */
package nstream.cluster;

import swim.store.ListDataBinding;
import swim.store.ListDataProxy;

public class ClusterListData extends ListDataProxy {

  final ClusterStore store;

  public ClusterListData(ClusterStore store, ListDataBinding dataBinding) {
    super(dataBinding);
    this.store = store;
  }

}
