/*
 * Per-uplink state for the mesh nodes lane. On sync it opens one map downlink per part to the meta
 * host node of that part's master host, on the same lane URI as the uplink. Downlink events land
 * in pending, and the lane's cue drains them one key at a time. On close it shuts every downlink,
 * clears pending and deregisters from the lane controller. Both maps are immutable and swapped by
 * CAS.
 */
package nstream.cluster;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import swim.api.downlink.MapDownlink;
import swim.api.function.DidClose;
import swim.api.warp.WarpUplink;
import swim.collections.HashTrieMap;
import swim.recon.Recon;
import swim.structure.Value;
import swim.system.HostBinding;
import swim.system.MeshBinding;
import swim.system.PartBinding;
import swim.system.downlink.MapDownlinkView;
import swim.system.reflect.NodeInfo;
import swim.uri.Uri;
import swim.uri.UriAuthority;
import swim.uri.UriFragment;
import swim.uri.UriPath;
import swim.uri.UriPathBuilder;
import swim.uri.UriQuery;
import swim.uri.UriScheme;

final class ClusterMeshNodesUplinkController implements DidClose {
  final ClusterMeshNodesController laneController;
  final WarpUplink uplink;
  /**
   * Keyed by part key; a later sync for the same part replaces the entry.
   */
  volatile HashTrieMap<Value, MapDownlink<Uri, NodeInfo>> downlinks;
  /**
   * Latest NodeInfo per node URI that has been cued but not yet sent.
   */
  volatile HashTrieMap<Uri, NodeInfo> pending;

  ClusterMeshNodesUplinkController(ClusterMeshNodesController laneController, WarpUplink uplink) {
    this.laneController = laneController;
    this.uplink = uplink;
    this.downlinks = HashTrieMap.empty();
    this.pending = HashTrieMap.empty();
  }

  /**
   * Takes and removes the pending info in one CAS, so each stored value is returned at most once.
   * A lost race retries, and an absent key yields null.
   */
  NodeInfo onCue(Uri nodeUri) {
    do {
      final HashTrieMap<Uri, NodeInfo> oldPending = this.pending;
      final NodeInfo nodeInfo = oldPending.get(nodeUri);
      if (nodeInfo != null) {
        final HashTrieMap<Uri, NodeInfo> newPending = oldPending.removed(nodeUri);
        if (PENDING.compareAndSet(this, oldPending, newPending)) {
          return nodeInfo;
        }
      } else {
        break;
      }
    } while (true);
    return null;
  }

  /**
   * Lists no keys at sync time; keys arrive later as downlinks report and cue them. Parts whose
   * key renders as "swim" and parts with no master are skipped.
   */
  Iterator<Uri> onSync() {
    final MeshBinding mesh = this.laneController.mesh;
    for (Iterator<PartBinding> parts = mesh.parts().iterator(); parts.hasNext();) {
      final PartBinding part = parts.next();
      final String partName = Recon.toString(part.partKey());
      if (!"swim".equals(partName)) {
        final HostBinding host = part.master();
        if (host != null) {
          onSyncPart(partName, host);
        }
      }
    }
    return Collections.emptyIterator();
  }

  void onSyncPart(String partName, HostBinding host) {
    // Get the mesh, the part key and the host URI.
    final MeshBinding mesh = this.laneController.mesh;
    final Value partKey = host.partKey();
    final Uri hostUri = host.hostUri();

    // Construct the `nodeUri` of the meta host node for the part.
    final UriPathBuilder pathBuilder = UriPath.builder();
    // For part name "a" the URI is swim:meta:part/a/host; for an empty name it is swim:meta:host.
    if (partName.length() != 0) {
      pathBuilder.addSegment("meta:part");
      pathBuilder.addSegment(partName);
      pathBuilder.addSegment("host");
    } else {
      pathBuilder.addSegment("meta:host");
    }
    final Uri nodeUri = Uri.create(UriScheme.create("swim"),
                                   UriAuthority.undefined(),
                                   pathBuilder.bind(),
                                   UriQuery.undefined(),
                                   UriFragment.undefined());

    // The remote host is asked for the lane with the same URI as the one the uplink is on.
    final Uri laneUri = this.uplink.laneUri();

    // Create a map downlink to aggregate the nodes info map on the target host.
    final MapDownlinkView view = new MapDownlinkView(
        mesh, mesh.stage(),
        mesh.meshUri(), hostUri, nodeUri, laneUri,
        0f, 0f,
        Value.absent(),
        Uri.form(), NodeInfo.form());
    // The view is used only for the events it relays, so it is not marked stateful.
    view.isStateful(false);

    // Attach a downlink controller to propagate downlink events to the uplink.
    final MapDownlink<Uri, NodeInfo> downlink = view.observe(new ClusterMeshNodesDownlinkController(this, partKey));

    // Save the downlink so it can be closed later.
    do {
      final HashTrieMap<Value, MapDownlink<Uri, NodeInfo>> oldDownlinks = this.downlinks;
      // Stored before open(), so the downlink is already in the map when it starts delivering
      // events.
      final HashTrieMap<Value, MapDownlink<Uri, NodeInfo>> newDownlinks = oldDownlinks.updated(partKey, downlink);
      if (DOWNLINKS.compareAndSet(this, oldDownlinks, newDownlinks)) {
        break;
      }
    } while (true);

    // Open a map downlink to aggregate the nodes info map on the target host.
    downlink.open();
  }

  @Override
  public void didClose() {
    // getAndSet takes the whole map at once, so each downlink is collected by just one close.
    final HashTrieMap<Value, MapDownlink<Uri, NodeInfo>> oldDownlinks = DOWNLINKS.getAndSet(this, HashTrieMap.empty());

    // Close all per-host downlinks.
    for (Iterator<MapDownlink<Uri, NodeInfo>> downlinks = oldDownlinks.valueIterator(); downlinks.hasNext();) {
      final MapDownlink<Uri, NodeInfo> downlink = downlinks.next();
      downlink.close();
    }

    // Undelivered info is dropped before the controller is removed from the lane controller.
    PENDING.getAndSet(this, HashTrieMap.empty());
    this.laneController.uplinkDidClose(this.uplink);
  }

  /**
   * Updater for CAS on downlinks; the double cast stands in for a generic class literal.
   */
  @SuppressWarnings("unchecked")
  static final AtomicReferenceFieldUpdater<ClusterMeshNodesUplinkController, HashTrieMap<Value, MapDownlink<Uri, NodeInfo>>> DOWNLINKS =
      AtomicReferenceFieldUpdater.newUpdater(ClusterMeshNodesUplinkController.class, (Class<HashTrieMap<Value, MapDownlink<Uri, NodeInfo>>>) (Class<?>) HashTrieMap.class, "downlinks");

  /**
   * Updater for CAS on pending, used here and by the downlink controller.
   */
  @SuppressWarnings("unchecked")
  static final AtomicReferenceFieldUpdater<ClusterMeshNodesUplinkController, HashTrieMap<Uri, NodeInfo>> PENDING =
      AtomicReferenceFieldUpdater.newUpdater(ClusterMeshNodesUplinkController.class, (Class<HashTrieMap<Uri, NodeInfo>>) (Class<?>) HashTrieMap.class, "pending");
}
