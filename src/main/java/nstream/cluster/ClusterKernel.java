/*
 * Kernel that puts a ClusterEdge around each edge the wrapped kernel injects. fromValue builds it
 * from module configuration, with a configurable priority.
 */
package nstream.cluster;

import swim.kernel.KernelProxy;
import swim.store.StoreBinding;
import swim.structure.Value;
import swim.system.EdgeAddress;
import swim.system.EdgeBinding;

public class ClusterKernel extends KernelProxy {

  /**
   * Priority as configured, or KERNEL_PRIORITY when none was given.
   */
  final double kernelPriority;

  public ClusterKernel(double kernelPriority) {
    this.kernelPriority = kernelPriority;
  }

  public ClusterKernel() {
    this(KERNEL_PRIORITY);
  }

  public final double kernelPriority() {
    return this.kernelPriority;
  }

  @Override
  public EdgeBinding injectEdge(EdgeAddress edgeAddress, EdgeBinding edge) {
    return new ClusterEdge(super.injectEdge(edgeAddress, edge));
  }

  /**
   * Every store is wrapped, as every edge is.
   */
  @Override
  public StoreBinding injectStore(StoreBinding store) {
    return new ClusterStore(super.injectStore(store));
  }

  /**
   * Reads the kernel attribute: a class name naming any other kernel makes this return null, while
   * an absent class name is accepted. A missing priority falls back to KERNEL_PRIORITY, so a
   * config with neither gives a kernel with priority 1.5.
   */
  public static ClusterKernel fromValue(Value moduleConfig) {
    final Value header = moduleConfig.getAttr("kernel");
    final String kernelClassName = header.get("class").stringValue(null);
    if (kernelClassName != null && !ClusterKernel.class.getName().equals(kernelClassName)) {
      return null;
    }
    final double kernelPriority = header.get("priority").doubleValue(KERNEL_PRIORITY);
    return new ClusterKernel(kernelPriority);
  }

  private static final double KERNEL_PRIORITY = 1.5;

}
