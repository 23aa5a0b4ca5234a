// Stand-in for the host runtime: gives the value of a cued key, or null to send nothing.
package swim.api.lane.function;

import swim.api.warp.WarpUplink;

public interface OnCueKey<K, V> {

  V onCue(K key, WarpUplink uplink);

}
