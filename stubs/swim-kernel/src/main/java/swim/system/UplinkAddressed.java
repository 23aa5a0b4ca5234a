// Stand-in for the host runtime: an address of an uplink.
package swim.system;

import swim.structure.Value;

public interface UplinkAddressed extends LaneAddressed {

  Value linkKey();

}
