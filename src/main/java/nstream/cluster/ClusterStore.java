/*
 * Store proxy that wraps every list, map, spatial and value data binding it is given in the
 * matching Cluster data type. It passes itself to each wrapper, so every wrapper refers back to
 * the store that produced it.
 */
package nstream.cluster;

import swim.store.ListDataBinding;
import swim.store.MapDataBinding;
import swim.store.SpatialDataBinding;
import swim.store.StoreBinding;
import swim.store.StoreProxy;
import swim.store.ValueDataBinding;

public class ClusterStore extends StoreProxy {
  public ClusterStore(StoreBinding storeBinding) {
    super(storeBinding);
  }

  @Override
  public ListDataBinding injectListData(ListDataBinding dataBinding) {
    return new ClusterListData(this, dataBinding);
  }

  @Override
  public MapDataBinding injectMapData(MapDataBinding dataBinding) {
    return new ClusterMapData(this, dataBinding);
  }

  @Override
  public <S> SpatialDataBinding<S> injectSpatialData(SpatialDataBinding<S> dataBinding) {
    return new ClusterSpatialData<S>(this, dataBinding);
  }

  @Override
  public ValueDataBinding injectValueData(ValueDataBinding dataBinding) {
    return new ClusterValueData(this, dataBinding);
  }

}
