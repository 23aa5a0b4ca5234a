// Stand-in for the host runtime: the bottom host cell, opened through its part's injectHost. A
// remote one stands for the peer across the network.
package swim.system;

import java.util.ArrayList;
import java.util.List;
import swim.concurrent.Stage;
import swim.structure.Value;
import swim.system.agent.AgentNode;
import swim.uri.Uri;

/**
 * Records the uplinks, pushes and downlinks it is handed, what it hears, and the reports made to
 * it as its host context.
 */
public class BottomHost implements HostBinding, HostContext {

  public final BottomPart part;
  public final HostAddress address;
  final boolean remote;
  final boolean primary;
  public final HostBinding binding;
  public final AgentNode metaNode = new AgentNode();
  public final List<LinkBinding> uplinks = new ArrayList<LinkBinding>();
  public final List<Push<?>> pushes = new ArrayList<Push<?>>();
  public final List<LinkBinding> downlinks = new ArrayList<LinkBinding>();
  public final List<String> heard = new ArrayList<String>();
  public final List<Object> reports = new ArrayList<Object>();

  BottomHost(BottomPart part, Uri hostUri, boolean remote, boolean primary) {
    this.part = part;
    this.address = part.address.hostUri(hostUri);
    this.remote = remote;
    this.primary = primary;
    this.binding = part.binding.injectHost(this.address, this);
    part.hosts.put(hostUri, this.binding);
    if (part.master == null) {
      part.master = this.binding;
    }
    this.binding.setHostContext(this);
    this.binding.openMetaHost(this.binding, this.metaNode);
    this.binding.didStart();
  }

  /**
   * Acts as the peer: sends the body down every link open on the node's lane.
   */
  public void pushDown(Uri nodeUri, Uri laneUri, Value body) {
    for (LinkBinding link : List.copyOf(this.downlinks)) {
      if (link.nodeUri().equals(nodeUri) && link.laneUri().equals(laneUri)) {
        link.pushDown(body);
      }
    }
  }

  @Override
  public HostAddress cellAddress() {
    return this.address;
  }

  @Override
  public Uri hostUri() {
    return this.address.hostUri();
  }

  @Override
  public Value partKey() {
    return this.address.partKey();
  }

  @Override
  public Uri meshUri() {
    return this.address.meshUri();
  }

  @Override
  public Stage stage() {
    return Runnable::run;
  }

  @Override
  public boolean isRemote() {
    return this.remote;
  }

  @Override
  public boolean isPrimary() {
    return this.primary;
  }

  @Override
  public boolean isReplica() {
    return !this.primary;
  }

  @Override
  public boolean isConnected() {
    return this.part.connected.contains(this.hostUri());
  }

  @Override
  public void didBecomeMaster() {
    this.heard.add("didBecomeMaster");
  }

  @Override
  public void didBecomeSlave() {
    this.heard.add("didBecomeSlave");
  }

  @Override
  public void didStart() {
    // the bottom host has nothing to start
  }

  @Override
  public void willStop() {
    // the bottom host has nothing to stop
  }

  @Override
  public void didClose() {
    // the bottom host has nothing to close
  }

  @Override
  public void didFail(Throwable error) {
    this.heard.add("didFail " + error);
  }

  @Override
  public void openMetaHost(HostBinding host, NodeBinding metaHost) {
    // the bottom host adds no lanes
  }

  @Override
  public void setHostContext(HostContext hostContext) {
    // the bottom host is its own context
  }

  @Override
  public void openUplink(LinkBinding link) {
    this.uplinks.add(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    this.pushes.add(push);
  }

  @Override
  public void openDownlink(LinkBinding link) {
    this.downlinks.add(link);
  }

  @Override
  public void reportDown(Object message) {
    this.reports.add(message);
  }

}
