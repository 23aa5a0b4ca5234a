// Stand-in for the host runtime: an address within a lane.
package swim.system;

import swim.uri.Uri;

public interface LaneAddressed extends NodeAddressed {

  Uri laneUri();

}
