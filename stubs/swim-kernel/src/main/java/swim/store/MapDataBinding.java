// Stand-in for the host runtime: stored map data.
package swim.store;

import java.util.Map;
import swim.structure.Value;

public interface MapDataBinding extends Map<Value, Value> {
}
