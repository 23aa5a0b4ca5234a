// Stand-in for the host runtime: gives the keys to send to a newly linked uplink.
package swim.api.lane.function;

import java.util.Iterator;
import swim.api.warp.WarpUplink;

public interface OnSyncKeys<K> {

  Iterator<K> onSync(WarpUplink uplink);

}
