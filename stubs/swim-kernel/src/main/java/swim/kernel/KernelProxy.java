// Stand-in for the host runtime: a kernel whose defaults hand back what they are given.
package swim.kernel;

import swim.store.StoreBinding;
import swim.system.EdgeAddress;
import swim.system.EdgeBinding;

public abstract class KernelProxy implements Kernel {

  @Override
  public EdgeBinding injectEdge(EdgeAddress edgeAddress, EdgeBinding edge) {
    return edge;
  }

  @Override
  public StoreBinding injectStore(StoreBinding store) {
    return store;
  }

}
