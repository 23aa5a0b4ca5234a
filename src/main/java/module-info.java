/**
 * Declares the cluster module and registers ClusterKernel as a Kernel service provider.
 */
open module nstream.cluster {
  requires swim.recon;
  requires transitive swim.kernel;
  exports nstream.cluster;
  provides swim.kernel.Kernel with nstream.cluster.ClusterKernel;
}
