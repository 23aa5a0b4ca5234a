// Stand-in for the host runtime: the bottom part cell, opened through its mesh's injectPart.
package swim.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import swim.structure.Value;
import swim.system.agent.AgentNode;
import swim.uri.Uri;

/**
 * Holds its hosts, which of them are connected, its master and the links it routed; links and
 * pushes go to the master.
 */
public class BottomPart implements PartBinding {

  public final BottomMesh mesh;
  public final PartAddress address;
  final String prefix;
  public final PartBinding binding;
  public final AgentNode metaNode = new AgentNode();
  final Map<Uri, HostBinding> hosts = new LinkedHashMap<Uri, HostBinding>();
  final Set<Uri> connected = new HashSet<Uri>();
  public final List<LinkBinding> uplinks = new ArrayList<LinkBinding>();
  HostBinding master;

  BottomPart(BottomMesh mesh, Value partKey, String prefix) {
    this.mesh = mesh;
    this.address = new PartAddress(mesh.address.edgeName(), mesh.meshUri(), partKey);
    this.prefix = prefix;
    this.binding = mesh.binding.injectPart(this.address, this);
    mesh.parts.put(partKey, this);
    this.binding.openMetaPart(this.binding, this.metaNode);
  }

  /**
   * Opens a host of this part; a host that is not primary is a replica. The first host to open
   * is master.
   */
  public BottomHost openHost(Uri hostUri, boolean remote, boolean primary) {
    return new BottomHost(this, hostUri, remote, primary);
  }

  @Override
  public PartAddress cellAddress() {
    return this.address;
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
  public HostBinding master() {
    return this.master;
  }

  @Override
  public void setMaster(HostBinding master) {
    this.master = master;
  }

  @Override
  public Map<Uri, HostBinding> hosts() {
    return this.hosts;
  }

  @Override
  public HostBinding getHost(Uri hostUri) {
    return this.hosts.get(hostUri);
  }

  @Override
  public <T> T bottomPart(Class<T> partClass) {
    return partClass.isInstance(this) ? partClass.cast(this) : null;
  }

  @Override
  public HostBinding injectHost(HostAddress hostAddress, HostBinding host) {
    return host;
  }

  @Override
  public void openMetaPart(PartBinding part, NodeBinding metaPart) {
    // the bottom part adds no lanes
  }

  @Override
  public void hostDidConnect(Uri hostUri) {
    this.connected.add(hostUri);
  }

  @Override
  public void hostDidDisconnect(Uri hostUri) {
    this.connected.remove(hostUri);
  }

  @Override
  public void reopenUplinks() {
    for (LinkBinding link : this.uplinks) {
      this.master.openUplink(link);
    }
  }

  @Override
  public void openUplink(LinkBinding link) {
    this.uplinks.add(link);
    this.master.openUplink(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    this.master.pushUp(push);
  }

}
