/*
 * Forwards each HostPulse event it receives to the onHostPulse method of the RemoteClusterHost it
 * was built with.
 */
package nstream.cluster;

import swim.api.warp.function.OnEvent;
import swim.system.reflect.HostPulse;

final class ClusterHostRemotePulseController implements OnEvent<HostPulse> {

  final RemoteClusterHost host;

  ClusterHostRemotePulseController(RemoteClusterHost host) {
    this.host = host;
  }

  @Override
  public void onEvent(HostPulse pulse) {
    this.host.onHostPulse(pulse);
  }

}
