// Stand-in for the host runtime: a client's link to a lane, seen from the lane.
package swim.api.warp;

import swim.uri.Uri;

public interface WarpUplink {

  Uri laneUri();

  WarpUplink observe(Object observer);

}
