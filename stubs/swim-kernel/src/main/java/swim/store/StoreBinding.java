// Stand-in for the host runtime: a store that opens named data.
package swim.store;

import swim.structure.Value;

public interface StoreBinding {

  ListDataBinding openListData(Value name);

  MapDataBinding openMapData(Value name);

  <S> SpatialDataBinding<S> openSpatialData(Value name);

  ValueDataBinding openValueData(Value name);

  default ListDataBinding injectListData(ListDataBinding dataBinding) {
    return dataBinding;
  }

  default MapDataBinding injectMapData(MapDataBinding dataBinding) {
    return dataBinding;
  }

  default <S> SpatialDataBinding<S> injectSpatialData(SpatialDataBinding<S> dataBinding) {
    return dataBinding;
  }

  default ValueDataBinding injectValueData(ValueDataBinding dataBinding) {
    return dataBinding;
  }

}
