/*
 * Wraps a spatial data binding and keeps a reference to the ClusterStore that created it.
 */
package nstream.cluster;

import swim.store.SpatialDataBinding;
import swim.store.SpatialDataProxy;

public class ClusterSpatialData<S> extends SpatialDataProxy<S> {
  final ClusterStore store;

  public ClusterSpatialData(ClusterStore store, SpatialDataBinding<S> dataBinding) {
    super(dataBinding);
    this.store = store;
  }

}
