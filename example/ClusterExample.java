// Does the host runtime's part, with the stand-in in stubs/, and shows each job of the kernel
// module. Start it as the README says.

import java.util.ServiceLoader;
import nstream.cluster.ClusterKernel;
import swim.kernel.Kernel;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

public class ClusterExample {

  public static void main(String[] args) {
    final Kernel kernel = loadKernel();
  }

  /**
   * Loads the kernel as the host does, and reads kernel configs.
   */
  static Kernel loadKernel() {
    final Kernel kernel = ServiceLoader.load(Kernel.class).findFirst().orElseThrow();
    System.out.println("kernel: " + kernel.getClass().getName() + ", priority " + kernel.kernelPriority());
    final ClusterKernel configured = ClusterKernel.fromValue(Record.create(1).attr("kernel", Record.create(2)
        .slot("class", new Text("nstream.cluster.ClusterKernel")).slot("priority", new Num(2))));
    System.out.println("config naming ClusterKernel, priority 2: " + configured.kernelPriority());
    System.out.println("config naming another kernel: " + ClusterKernel.fromValue(Record.create(1).attr("kernel",
        Record.create(1).slot("class", new Text("other.Kernel")))));
    System.out.println("config with no class and no priority: "
        + ClusterKernel.fromValue(Record.create(1).attr("kernel", Value.extant())).kernelPriority());
    return kernel;
  }

}
