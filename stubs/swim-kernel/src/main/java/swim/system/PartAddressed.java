// Stand-in for the host runtime: an address within a part.
package swim.system;

import swim.structure.Value;

public interface PartAddressed extends MeshAddressed {

  Value partKey();

}
