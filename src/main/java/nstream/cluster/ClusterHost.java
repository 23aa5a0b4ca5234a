/*
 * Wraps a host so that, when its meta host node opens as an AgentNode, that node is kept in
 * metaNode and passed to openMetaLanes, which subclasses may override, before the wrapped host
 * handles it.
 */
package nstream.cluster;

import swim.system.HostBinding;
import swim.system.HostProxy;
import swim.system.NodeBinding;
import swim.system.agent.AgentNode;

public class ClusterHost extends HostProxy {

  AgentNode metaNode;

  public ClusterHost(HostBinding hostBinding) {
    super(hostBinding);
  }

  @Override
  public void openMetaHost(HostBinding host, NodeBinding metaHost) {
    if (metaHost instanceof AgentNode) {
      this.metaNode = (AgentNode) metaHost;
      this.openMetaLanes(host, (AgentNode) metaHost);
    }
    super.openMetaHost(host, metaHost);
  }

  protected void openMetaLanes(HostBinding host, AgentNode metaHost) {
    // hook for subclasses; opens no lanes by default
  }

}
