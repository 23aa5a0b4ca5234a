/*
 * Part proxy that wraps each injected host in a cluster host type and manages which host is
 * master. A connecting primary becomes master. When the master primary disconnects, the first
 * connected replica found takes over. Uplinks are reopened after each change. It also records the
 * agent meta node and offers a hook for opening extra meta lanes.
 */
package nstream.cluster;

import swim.system.HostAddress;
import swim.system.HostBinding;
import swim.system.NodeBinding;
import swim.system.PartBinding;
import swim.system.PartProxy;
import swim.system.agent.AgentNode;
import swim.uri.Uri;

public class ClusterPart extends PartProxy {
  /**
   * Set in openMetaPart; stays null if the meta part is not an AgentNode.
   */
  AgentNode metaNode;

  public ClusterPart(PartBinding partBinding) {
    super(partBinding);
  }

  @Override
  public HostBinding injectHost(HostAddress hostAddress, HostBinding host) {
    host = super.injectHost(hostAddress, host);
    final ClusterHost clusterHost;
    // RemoteClusterHost is used only for remote hosts while the part's mesh URI is undefined;
    // every other host gets ClusterHost.
    if (host.isRemote() && !this.meshUri().isDefined()) {
      clusterHost = new RemoteClusterHost(host);
    } else {
      clusterHost = new ClusterHost(host);
    }
    return clusterHost;
  }

  @Override
  public void openMetaPart(PartBinding part, NodeBinding metaPart) {
    if (metaPart instanceof AgentNode) {
      this.metaNode = (AgentNode) metaPart;
      // The hook runs before the superclass opens the meta part.
      this.openMetaLanes(part, (AgentNode) metaPart);
    }
    super.openMetaPart(part, metaPart);
  }

  protected void openMetaLanes(PartBinding part, AgentNode metaPart) {
    // stub; override to open custom cluster meta lanes
  }

  @Override
  public void hostDidConnect(Uri hostUri) {
    super.hostDidConnect(hostUri);
    final HostBinding host = getHost(hostUri);
    // Only primaries drive master changes; a replica connecting alone changes nothing.
    if (host.isPrimary()) {
      primaryDidConnect(host);
    }
  }

  @Override
  public void hostDidDisconnect(Uri hostUri) {
    super.hostDidDisconnect(hostUri);
    final HostBinding host = getHost(hostUri);
    if (host.isPrimary()) {
      primaryDidDisconnect(host);
    }
  }

  protected void primaryDidConnect(HostBinding primary) {
    final HostBinding master = master();
    // Does nothing if this primary is already master. Otherwise it sets the master, promotes the
    // new one, demotes the old one if any, then reopens uplinks.
    if (primary != master) {
      setMaster(primary);
      primary.didBecomeMaster();
      if (master != null) {
        master.didBecomeSlave();
      }
      reopenUplinks();
    }
  }

  protected void primaryDidDisconnect(HostBinding primary) {
    final HostBinding master = master();
    if (primary == master) {
      // Takes the first connected replica in hosts() order. If none is found, the disconnected
      // primary stays master.
      for (HostBinding host : hosts().values()) {
        if (host.isConnected() && host.isReplica()) {
          setMaster(host);
          host.didBecomeMaster();
          primary.didBecomeSlave();
          reopenUplinks();
          break;
        }
      }
    }
  }

}
