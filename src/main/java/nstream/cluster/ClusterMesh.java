/*
 * Wraps a mesh so that links and pushes addressed to meta nodes reach the host that masters the
 * part they describe. Parts other than the one keyed "swim" are wrapped in ClusterPart, and
 * opening the meta mesh agent adds a "nodes" demand map lane. openUplink and pushUp run a swim
 * meta URI through the decodeMeta chain, where each overload consumes one keyword and its name and
 * hands the rest down a level, ending in a cell address or null. For node-level addresses,
 * encodeMetaUri rebuilds a qualified meta URI, and the request is sent to a remote master host or
 * passed on locally.
 */
package nstream.cluster;

import swim.api.lane.DemandMapLane;
import swim.codec.ParserException;
import swim.recon.Recon;
import swim.structure.Value;
import swim.system.CellAddress;
import swim.system.EdgeAddress;
import swim.system.EdgeBinding;
import swim.system.HostAddress;
import swim.system.HostAddressed;
import swim.system.HostBinding;
import swim.system.LaneAddress;
import swim.system.LaneAddressed;
import swim.system.LinkAddress;
import swim.system.LinkBinding;
import swim.system.MeshAddress;
import swim.system.MeshAddressed;
import swim.system.MeshBinding;
import swim.system.MeshProxy;
import swim.system.NodeAddress;
import swim.system.NodeAddressed;
import swim.system.NodeBinding;
import swim.system.PartAddress;
import swim.system.PartAddressed;
import swim.system.PartBinding;
import swim.system.Push;
import swim.system.UplinkAddress;
import swim.system.UplinkAddressed;
import swim.system.agent.AgentNode;
import swim.system.reflect.NodeInfo;
import swim.uri.Uri;
import swim.uri.UriAuthority;
import swim.uri.UriFragment;
import swim.uri.UriPath;
import swim.uri.UriPathBuilder;
import swim.uri.UriQuery;
import swim.uri.UriScheme;

public class ClusterMesh extends MeshProxy {

  /**
   * Meta mesh agent; set only when openMetaMesh receives an AgentNode, otherwise it stays null.
   */
  AgentNode metaNode;

  /**
   * Demand map lane keyed by node URI with NodeInfo values; created in openReflectLanes and opened
   * on the meta agent under NODES_URI.
   */
  DemandMapLane<Uri, NodeInfo> metaNodes;

  public ClusterMesh(MeshBinding meshBinding) {
    super(meshBinding);
  }

  @Override
  public PartBinding injectPart(PartAddress partAddress, PartBinding part) {
    part = super.injectPart(partAddress, part);
    // Only the part keyed by the string "swim" is left unwrapped; a key that is not a string
    // yields null here, so such parts are wrapped too.
    if (!"swim".equals(partAddress.partKey().stringValue(null))) {
      part = new ClusterPart(part);
    }
    return part;
  }

  @Override
  public void openMetaMesh(MeshBinding mesh, NodeBinding metaMesh) {
    // Lanes are opened before the wrapped mesh's openMetaMesh runs; a meta node that is not an
    // AgentNode gets no lanes and leaves metaNode unset.
    if (metaMesh instanceof AgentNode) {
      this.metaNode = (AgentNode) metaMesh;
      this.openMetaLanes(mesh, (AgentNode) metaMesh);
    }
    super.openMetaMesh(mesh, metaMesh);
  }

  /**
   * Subclasses can override this to add lanes; the default opens only the reflection lanes.
   */
  protected void openMetaLanes(MeshBinding mesh, AgentNode metaMesh) {
    this.openReflectLanes(mesh, metaMesh);
  }

  protected void openReflectLanes(MeshBinding mesh, AgentNode metaMesh) {
    // Keys are encoded with Uri.form and values with NodeInfo.form; the controller observing the
    // lane is given this mesh's binding.
    this.metaNodes = metaMesh.<Uri, NodeInfo>demandMapLane()
        .keyForm(Uri.form())
        .valueForm(NodeInfo.form())
        .observe(new ClusterMeshNodesController(mesh));
    metaMesh.openLane(NODES_URI, this.metaNodes);
  }

  @Override
  public void openUplink(LinkBinding link) {
    final Uri metaNodeUri = link.nodeUri();
    // Null means the node URI is not a decodable swim meta URI; such links, and those addressing
    // only mesh, part or host level, fall through to super unchanged.
    final CellAddress realAddress = this.decodeMetaUri(metaNodeUri);
    if (realAddress instanceof NodeAddressed) {
      final Uri realNodeUri = ((NodeAddressed) realAddress).nodeUri();
      // Looks up the part that covers the real node URI; if none does, the link goes to super
      // unchanged.
      PartBinding realPartBinding = this.getPart(realNodeUri);
      if (realPartBinding != null) {
        final Uri qualifiedMetaNodeUri = this.encodeMetaUri(realAddress);
        final HostBinding realMasterHost = realPartBinding.master();
        // A remote master means the described node lives on another host: the link is retargeted
        // at that host with the qualified meta URI and opened directly on the part's bottom
        // PartBinding, so super is never reached.
        if (realMasterHost != null && realMasterHost.isRemote()) {
          final Uri realHostUri = realMasterHost.hostUri();
          link.setHostUri(realHostUri);
          link.setNodeUri(qualifiedMetaNodeUri);
          realPartBinding = realPartBinding.bottomPart(PartBinding.class);
          realPartBinding.openUplink(link);
          return;
        } else if (!metaNodeUri.equals(realNodeUri)) {
          link.setNodeUri(qualifiedMetaNodeUri);
        }
      }
    }
    super.openUplink(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    final Uri metaNodeUri = push.nodeUri();
    // Same routing as openUplink, applied to pushes instead of links.
    final CellAddress realAddress = this.decodeMetaUri(metaNodeUri);
    if (realAddress instanceof NodeAddressed) {
      final Uri realNodeUri = ((NodeAddressed) realAddress).nodeUri();
      PartBinding realPartBinding = this.getPart(realNodeUri);
      if (realPartBinding != null) {
        final Uri qualifiedMetaNodeUri = this.encodeMetaUri(realAddress);
        final HostBinding realMasterHost = realPartBinding.master();
        if (realMasterHost != null && realMasterHost.isRemote()) {
          final Uri realHostUri = realMasterHost.hostUri();
          // hostUri and nodeUri return a push, and each result is reassigned so that the
          // retargeted push is the one forwarded.
          push = push.hostUri(realHostUri);
          push = push.nodeUri(qualifiedMetaNodeUri);
          realPartBinding = realPartBinding.bottomPart(PartBinding.class);
          realPartBinding.pushUp(push);
          return;
        } else if (!metaNodeUri.equals(realNodeUri)) {
          push = push.nodeUri(qualifiedMetaNodeUri);
        }
      }
    }
    super.pushUp(push);
  }

  protected CellAddress decodeMetaUri(Uri metaUri) {
    // Only swim-scheme URIs are meta URIs; the first path segment picks the starting level (edge,
    // mesh, part, host or node), and any other first segment or an empty path returns null.
    if ("swim".equals(metaUri.schemeName())) {
      UriPath nodePath = metaUri.path();
      if (!nodePath.isEmpty()) {
        try {
          // Each branch drops the keyword and the separator after it, then decodes the rest
          // starting from this mesh's edge.
          if ("meta:edge".equals(nodePath.head())) {
            nodePath = nodePath.tail();
            if (!nodePath.isEmpty()) {
              nodePath = nodePath.tail(); // strip empty name
            }
            return this.decodeMetaEdgeUri(this.edge(), nodePath);
          } else if ("meta:mesh".equals(nodePath.head())) {
            nodePath = nodePath.tail();
            if (!nodePath.isEmpty()) {
              nodePath = nodePath.tail(); // strip empty name
            }
            return this.decodeMetaMeshUri(this.edge(), nodePath);
          } else if ("meta:part".equals(nodePath.head())) {
            nodePath = nodePath.tail();
            if (!nodePath.isEmpty()) {
              nodePath = nodePath.tail(); // strip empty name
            }
            return this.decodeMetaPartUri(this.edge(), nodePath);
          } else if ("meta:host".equals(nodePath.head())) {
            nodePath = nodePath.tail();
            if (!nodePath.isEmpty()) {
              nodePath = nodePath.tail(); // strip empty name
            }
            return this.decodeMetaHostUri(this.edge(), nodePath);
          } else if ("meta:node".equals(nodePath.head())) {
            nodePath = nodePath.tail();
            if (!nodePath.isEmpty()) {
              nodePath = nodePath.tail(); // strip empty name
            }
            return this.decodeMetaNodeUri(this.edge(), nodePath);
          }
        } catch (ParserException cause) {
          // invalid meta node address
        }
      }
    }
    return null;
  }

  /**
   * From the edge level an empty remainder addresses the edge itself; otherwise the next keyword
   * chooses the level to descend to, and any other keyword gives null.
   */
  protected CellAddress decodeMetaEdgeUri(EdgeBinding edge, UriPath nodePath) {
    if (nodePath.isEmpty()) {
      return edge.cellAddress();
    } else if ("mesh".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaMeshUri(edge, nodePath);
    } else if ("part".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaPartUri(edge, nodePath);
    } else if ("host".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaHostUri(edge, nodePath);
    } else if ("node".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaNodeUri(edge, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaMeshUri(EdgeBinding edge, UriPath nodePath) {
    // A leading separator means the name slot is empty, so the empty mesh URI is used and only
    // that separator is dropped below; otherwise the head is parsed as the mesh URI and both name
    // and separator are dropped. Example: swim:meta:mesh//part leaves /part here, so the empty
    // mesh URI is used and part is what remains to decode.
    final Uri meshUri = !nodePath.isEmpty() && !nodePath.isAbsolute() ? Uri.parse(nodePath.head()) : Uri.empty();
    final MeshBinding mesh = edge.getMesh(meshUri);
    // An unknown mesh name yields null rather than an address.
    if (mesh != null) {
      if (nodePath.isAbsolute()) {
        nodePath = nodePath.tail();
      } else if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail();
        if (!nodePath.isEmpty()) {
          nodePath = nodePath.tail(); // strip empty name
        }
      }
      return this.decodeMetaMeshUri(mesh, nodePath);
    }
    return null;
  }

  /**
   * At mesh level an empty remainder addresses the mesh itself; part, host and node descend, so
   * hosts and nodes can be reached without naming a part.
   */
  protected CellAddress decodeMetaMeshUri(MeshBinding mesh, UriPath nodePath) {
    if (nodePath.isEmpty()) {
      return mesh.cellAddress();
    } else if ("part".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaPartUri(mesh, nodePath);
    } else if ("host".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaHostUri(mesh, nodePath);
    } else if ("node".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaNodeUri(mesh, nodePath);
    }
    return null;
  }

  /**
   * Parts named from the edge level are looked up in the mesh returned by network(); a null mesh
   * gives null.
   */
  protected CellAddress decodeMetaPartUri(EdgeBinding edge, UriPath nodePath) {
    final MeshBinding mesh = edge.network();
    if (mesh != null) {
      return this.decodeMetaPartUri(mesh, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaPartUri(MeshBinding mesh, UriPath nodePath) {
    // Part names are Recon text, not URIs; an empty name slot looks up the part keyed by the
    // extant value. The separator handling below mirrors the mesh case.
    final Value partKey = !nodePath.isEmpty() && !nodePath.isAbsolute() ? Recon.parse(nodePath.head()) : Value.extant();
    final PartBinding part = mesh.getPart(partKey);
    // An unknown part key yields null.
    if (part != null) {
      if (nodePath.isAbsolute()) {
        nodePath = nodePath.tail();
      } else if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail();
        if (!nodePath.isEmpty()) {
          nodePath = nodePath.tail(); // strip empty name
        }
      }
      return this.decodeMetaPartUri(part, nodePath);
    }
    return null;
  }

  /**
   * Below a part only host or node may follow; an empty remainder addresses the part itself.
   */
  protected CellAddress decodeMetaPartUri(PartBinding part, UriPath nodePath) {
    if (nodePath.isEmpty()) {
      return part.cellAddress();
    } else if ("host".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaHostUri(part, nodePath);
    } else if ("node".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaNodeUri(part, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaHostUri(EdgeBinding edge, UriPath nodePath) {
    final MeshBinding mesh = edge.network();
    if (mesh != null) {
      return this.decodeMetaHostUri(mesh, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaHostUri(MeshBinding mesh, UriPath nodePath) {
    // Host addresses under a mesh are resolved through its gateway part; a null gateway gives
    // null.
    final PartBinding part = mesh.gateway();
    if (part != null) {
      return this.decodeMetaHostUri(part, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaHostUri(PartBinding part, UriPath nodePath) {
    // Unlike meshes and parts, the host is not looked up: the address is built from the part's
    // address with the given host URI, which is empty when the name slot is empty.
    final Uri hostUri = !nodePath.isEmpty() && !nodePath.isAbsolute() ? Uri.parse(nodePath.head()) : Uri.empty();
    final HostAddress host = part.cellAddress().hostUri(hostUri);
    if (nodePath.isAbsolute()) {
      nodePath = nodePath.tail();
    } else if (!nodePath.isEmpty()) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
    }
    return this.decodeMetaHostUri(host, nodePath);
  }

  /**
   * Only node may follow a host; an empty remainder addresses the host.
   */
  protected CellAddress decodeMetaHostUri(HostAddress host, UriPath nodePath) {
    if (nodePath.isEmpty()) {
      return host;
    } else if ("node".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaNodeUri(host, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaNodeUri(EdgeBinding edge, UriPath nodePath) {
    final MeshBinding mesh = edge.network();
    if (mesh != null) {
      return this.decodeMetaNodeUri(mesh, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaNodeUri(MeshBinding mesh, UriPath nodePath) {
    // A node name must follow without a leading separator, so an empty name slot gives null here,
    // while a missing name gives the empty node URI. The part is chosen by the node URI and the
    // host URI is left empty.
    if (nodePath.isRelative()) {
      final Uri nodeUri = nodePath.isEmpty() ? Uri.empty() : Uri.parse(nodePath.head());
      final PartBinding part = mesh.getPart(nodeUri);
      if (part != null) {
        final HostAddress host = part.cellAddress().hostUri(Uri.empty());
        final NodeAddress node = host.nodeUri(nodeUri);
        if (!nodePath.isEmpty()) {
          nodePath = nodePath.tail();
          if (!nodePath.isEmpty()) {
            nodePath = nodePath.tail(); // strip empty name
          }
        }
        return this.decodeMetaNodeUri(node, nodePath);
      }
    }
    return null;
  }

  /**
   * Nodes addressed under a part get an empty host URI, as in the mesh-level lookup.
   */
  protected CellAddress decodeMetaNodeUri(PartBinding part, UriPath nodePath) {
    final HostAddress host = part.cellAddress().hostUri(Uri.empty());
    return this.decodeMetaNodeUri(host, nodePath);
  }

  protected CellAddress decodeMetaNodeUri(HostAddress host, UriPath nodePath) {
    // Builds the node address without checking that the node exists; an empty remainder gives an
    // empty node URI.
    if (nodePath.isRelative()) {
      final Uri nodeUri = nodePath.isEmpty() ? Uri.empty() : Uri.parse(nodePath.head());
      final NodeAddress node = host.nodeUri(nodeUri);
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail();
        if (!nodePath.isEmpty()) {
          nodePath = nodePath.tail(); // strip empty name
        }
      }
      return this.decodeMetaNodeUri(node, nodePath);
    }
    return null;
  }

  /**
   * Only lane may follow a node; an empty remainder addresses the node.
   */
  protected CellAddress decodeMetaNodeUri(NodeAddress node, UriPath nodePath) {
    if (nodePath.isEmpty()) {
      return node;
    } else if ("lane".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaLaneUri(node, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaLaneUri(NodeAddress node, UriPath nodePath) {
    // Lane names are parsed as URIs; as with nodes, a remainder starting with a separator gives
    // null and an empty one gives the empty lane URI.
    if (nodePath.isRelative()) {
      final Uri laneUri = nodePath.isEmpty() ? Uri.empty() : Uri.parse(nodePath.head());
      final LaneAddress lane = node.laneUri(laneUri);
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail();
        if (!nodePath.isEmpty()) {
          nodePath = nodePath.tail(); // strip empty name
        }
      }
      return this.decodeMetaLaneUri(lane, nodePath);
    }
    return null;
  }

  /**
   * Only uplink may follow a lane; an empty remainder addresses the lane.
   */
  protected CellAddress decodeMetaLaneUri(LaneAddress lane, UriPath nodePath) {
    if (nodePath.isEmpty()) {
      return lane;
    } else if ("uplink".equals(nodePath.head())) {
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaUplinkUri(lane, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaUplinkUri(LaneAddress lane, UriPath nodePath) {
    // An uplink needs an explicit link key without a leading separator, parsed as Recon; an empty
    // remainder gives null.
    if (!nodePath.isEmpty() && nodePath.isRelative()) {
      final Value linkKey = Recon.parse(nodePath.head());
      final UplinkAddress address = lane.linkKey(linkKey);
      nodePath = nodePath.tail();
      if (!nodePath.isEmpty()) {
        nodePath = nodePath.tail(); // strip empty name
      }
      return this.decodeMetaUplinkUri(address, nodePath);
    }
    return null;
  }

  protected CellAddress decodeMetaUplinkUri(LinkAddress uplink, UriPath nodePath) {
    // The uplink is the deepest level, so any segment left over makes the whole URI decode to
    // null.
    if (nodePath.isEmpty()) {
      return uplink;
    }
    return null;
  }

  protected Uri encodeMetaUri(CellAddress address) {
    // Builds the path from the outermost defined component inward: the first segment written
    // carries the meta: prefix and later ones use the bare keyword, each followed by its name.
    final UriPathBuilder pathBuilder = UriPath.builder();
    if (address instanceof MeshAddressed) {
      final Uri meshUri = ((MeshAddressed) address).meshUri();
      // Meshes whose URI is undefined are left out of the path.
      if (meshUri.isDefined()) {
        if (pathBuilder.isEmpty()) {
          pathBuilder.addSegment("meta:mesh");
        } else {
          pathBuilder.addSegment("mesh");
        }
        pathBuilder.addSegment(meshUri.toString());
      }
    }
    if (address instanceof PartAddressed) {
      final Value partKey = ((PartAddressed) address).partKey();
      // Part keys that are not distinct are left out of the path.
      if (partKey.isDistinct()) {
        if (pathBuilder.isEmpty()) {
          pathBuilder.addSegment("meta:part");
        } else {
          pathBuilder.addSegment("part");
        }
        pathBuilder.addSegment(Recon.toString(partKey));
      }
    }
    if (address instanceof HostAddressed) {
      final Uri hostUri = ((HostAddressed) address).hostUri();
      // Hosts whose URI is undefined are left out of the path.
      if (hostUri.isDefined()) {
        if (pathBuilder.isEmpty()) {
          pathBuilder.addSegment("meta:host");
        } else {
          pathBuilder.addSegment("host");
        }
        pathBuilder.addSegment(hostUri.toString());
      }
    }
    // The node segment is written even when the node URI is empty. Example: a lane address with no
    // mesh URI, a non-distinct part key and no host URI gets the segments meta:node, its node URI,
    // lane and its lane URI.
    if (address instanceof NodeAddressed) {
      final Uri nodeUri = ((NodeAddressed) address).nodeUri();
      if (pathBuilder.isEmpty()) {
        pathBuilder.addSegment("meta:node");
      } else {
        pathBuilder.addSegment("node");
      }
      pathBuilder.addSegment(nodeUri.toString());
      if (address instanceof LaneAddressed) {
        final Uri laneUri = ((LaneAddressed) address).laneUri();
        pathBuilder.addSegment("lane");
        pathBuilder.addSegment(laneUri.toString());
        if (address instanceof UplinkAddressed) {
          final Value linkKey = ((UplinkAddressed) address).linkKey();
          pathBuilder.addSegment("uplink");
          pathBuilder.addSegment(Recon.toString(linkKey));
        }
      }
    } else if (pathBuilder.isEmpty()) {
      if (address instanceof HostAddress) {
        pathBuilder.addSegment("meta:host");
      } else if (address instanceof PartAddress) {
        pathBuilder.addSegment("meta:part");
      } else if (address instanceof MeshAddress) {
        pathBuilder.addSegment("meta:mesh");
      } else if (address instanceof EdgeAddress) {
        pathBuilder.addSegment("meta:edge");
      }
    }
    // The URI has only the swim scheme and the path, with no authority, query or fragment;
    // addresses matching none of the cases give null.
    if (!pathBuilder.isEmpty()) {
      return Uri.create(UriScheme.create("swim"), UriAuthority.undefined(),
                        pathBuilder.bind(), UriQuery.undefined(), UriFragment.undefined());
    }
    return null;
  }

  /**
   * Lane URI under which openReflectLanes opens the nodes lane on the meta mesh agent.
   */
  static final Uri NODES_URI = Uri.parse("nodes");

}
