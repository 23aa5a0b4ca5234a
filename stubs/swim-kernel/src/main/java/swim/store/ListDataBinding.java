// Stand-in for the host runtime: stored list data.
package swim.store;

import java.util.List;
import swim.structure.Value;

public interface ListDataBinding extends List<Value> {
}
