// Stand-in for the host runtime: the bottom mesh cell, opened through its edge's injectMesh.
package swim.system;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import swim.concurrent.Stage;
import swim.structure.Value;
import swim.system.agent.AgentNode;
import swim.uri.Uri;

/**
 * Picks the part for a node URI by the prefix each part was opened with, else the gateway: the
 * part opened with no prefix.
 */
public class BottomMesh implements MeshBinding {

  public final BottomEdge edge;
  public final MeshAddress address;
  public final MeshBinding binding;
  public final AgentNode metaNode = new AgentNode();
  final Map<Value, BottomPart> parts = new LinkedHashMap<Value, BottomPart>();

  BottomMesh(BottomEdge edge, Uri meshUri) {
    this.edge = edge;
    this.address = new MeshAddress(edge.address.edgeName(), meshUri);
    this.binding = edge.binding.injectMesh(this.address, this);
    edge.meshes.put(meshUri, this);
    this.binding.openMetaMesh(this.binding, this.metaNode);
  }

  /**
   * Opens a part for the node URIs that start with the prefix; a null prefix makes the gateway.
   */
  public BottomPart openPart(Value partKey, String prefix) {
    return new BottomPart(this, partKey, prefix);
  }

  @Override
  public MeshAddress cellAddress() {
    return this.address;
  }

  @Override
  public Uri meshUri() {
    return this.address.meshUri();
  }

  @Override
  public EdgeBinding edge() {
    return this.edge.binding;
  }

  @Override
  public Stage stage() {
    return Runnable::run;
  }

  @Override
  public PartBinding gateway() {
    return this.parts.values().stream().filter(part -> part.prefix == null)
        .map(part -> part.binding).findFirst().orElse(null);
  }

  @Override
  public PartBinding getPart(Uri nodeUri) {
    for (BottomPart part : this.parts.values()) {
      if (part.prefix != null && nodeUri.toString().startsWith(part.prefix)) {
        return part.binding;
      }
    }
    return this.gateway();
  }

  @Override
  public PartBinding getPart(Value partKey) {
    final BottomPart part = this.parts.get(partKey);
    return part != null ? part.binding : null;
  }

  @Override
  public Collection<PartBinding> parts() {
    return this.parts.values().stream().map(part -> part.binding).toList();
  }

  @Override
  public PartBinding injectPart(PartAddress partAddress, PartBinding part) {
    return part;
  }

  @Override
  public void openMetaMesh(MeshBinding mesh, NodeBinding metaMesh) {
    // the bottom mesh adds no lanes
  }

  @Override
  public void openUplink(LinkBinding link) {
    this.getPart(link.nodeUri()).openUplink(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    this.getPart(push.nodeUri()).pushUp(push);
  }

  /**
   * Opens the downlink on the host, in any part, whose URI is the link's host URI.
   */
  @Override
  public void openDownlink(LinkBinding link) {
    for (BottomPart part : this.parts.values()) {
      final HostBinding host = part.hosts.get(link.hostUri());
      if (host != null) {
        host.openDownlink(link);
        return;
      }
    }
  }

}
