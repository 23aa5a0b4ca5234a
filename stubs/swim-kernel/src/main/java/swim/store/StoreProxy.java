// Stand-in for the host runtime: passes calls to the store it wraps; data that it opens comes
// back through its own inject methods.
package swim.store;

import swim.structure.Value;

public class StoreProxy implements StoreBinding {

  protected final StoreBinding storeBinding;

  public StoreProxy(StoreBinding storeBinding) {
    this.storeBinding = storeBinding;
  }

  @Override
  public ListDataBinding openListData(Value name) {
    return this.injectListData(this.storeBinding.openListData(name));
  }

  @Override
  public MapDataBinding openMapData(Value name) {
    return this.injectMapData(this.storeBinding.openMapData(name));
  }

  @Override
  public <S> SpatialDataBinding<S> openSpatialData(Value name) {
    return this.injectSpatialData(this.storeBinding.<S>openSpatialData(name));
  }

  @Override
  public ValueDataBinding openValueData(Value name) {
    return this.injectValueData(this.storeBinding.openValueData(name));
  }

  @Override
  public ListDataBinding injectListData(ListDataBinding dataBinding) {
    return this.storeBinding.injectListData(dataBinding);
  }

  @Override
  public MapDataBinding injectMapData(MapDataBinding dataBinding) {
    return this.storeBinding.injectMapData(dataBinding);
  }

  @Override
  public <S> SpatialDataBinding<S> injectSpatialData(SpatialDataBinding<S> dataBinding) {
    return this.storeBinding.injectSpatialData(dataBinding);
  }

  @Override
  public ValueDataBinding injectValueData(ValueDataBinding dataBinding) {
    return this.storeBinding.injectValueData(dataBinding);
  }

}
