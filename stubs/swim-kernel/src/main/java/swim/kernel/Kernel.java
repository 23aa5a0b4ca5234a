// Stand-in for the host runtime: a module that the host loads and lets wrap its cells.
package swim.kernel;

import swim.store.StoreBinding;
import swim.system.EdgeAddress;
import swim.system.EdgeBinding;

public interface Kernel {

  double kernelPriority();

  /**
   * Gives back the binding that the host keeps for the edge: the edge itself or one wrapping it.
   */
  EdgeBinding injectEdge(EdgeAddress edgeAddress, EdgeBinding edge);

  StoreBinding injectStore(StoreBinding store);

}
