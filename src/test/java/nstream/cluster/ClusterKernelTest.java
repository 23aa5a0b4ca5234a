/*
 * Checks how a ClusterKernel is found and configured. Loading through ServiceLoader, as a host
 * would, must give a ClusterKernel with the default priority 1.5. fromValue reads a record whose
 * kernel attribute names the class and the priority, and it declines any config that names another
 * class.
 */
package nstream.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ServiceLoader;
import org.junit.jupiter.api.Test;
import swim.kernel.Kernel;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

class ClusterKernelTest {

  @Test
  void hostLoadsTheKernelThroughServiceLoader() {
    // The tests run inside this module, which does not declare that it uses Kernel, as a host does.
    this.getClass().getModule().addUses(Kernel.class);
    // findFirst takes the first provider registered for Kernel, and orElseThrow fails the test if
    // none is registered.
    final Kernel kernel = ServiceLoader.load(Kernel.class).findFirst().orElseThrow();
    assertInstanceOf(ClusterKernel.class, kernel);
    assertEquals(1.5, kernel.kernelPriority());
  }

  @Test
  void fromValueReadsTheKernelHeader() {
    // The kernel attribute names this class and gives priority 2, so the Num 2 comes back as the
    // double 2.0.
    assertEquals(2.0, ClusterKernel.fromValue(Record.create(1).attr("kernel", Record.create(2)
        .slot("class", new Text(ClusterKernel.class.getName())).slot("priority", new Num(2)))).kernelPriority());
    // A header that names another kernel class must return null, so that a host can try the next
    // kernel.
    assertNull(ClusterKernel.fromValue(Record.create(1).attr("kernel", Record.create(1)
        .slot("class", new Text("other.Kernel")))));
    // When the kernel attribute is extant, with no class and no priority, the header is still
    // accepted and the priority falls back to 1.5.
    assertEquals(1.5, ClusterKernel.fromValue(Record.create(1).attr("kernel", Value.extant())).kernelPriority());
  }

}
