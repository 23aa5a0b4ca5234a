/*
 * Keeps one ClusterMeshNodesUplinkController per WarpUplink of a demand map lane and routes the
 * lane's sync and cue callbacks to it. The controllers live in an immutable HashTrieMap that is
 * replaced by compare-and-set, so no locks are taken. The first onSync for an uplink creates and
 * registers its controller and then observes the uplink. onCue finds that controller and delegates
 * to it. When the uplink closes, the controller calls uplinkDidClose, which drops the entry.
 */
package nstream.cluster;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import swim.api.lane.function.OnCueKey;
import swim.api.lane.function.OnSyncKeys;
import swim.api.warp.WarpUplink;
import swim.collections.HashTrieMap;
import swim.system.MeshBinding;
import swim.system.reflect.NodeInfo;
import swim.uri.Uri;

final class ClusterMeshNodesController implements OnCueKey<Uri, NodeInfo>, OnSyncKeys<Uri> {
  final MeshBinding mesh;
  /**
   * Each write swaps in a whole new map through UPLINK_CONTROLLERS, so a reader holding one
   * snapshot never sees it change underneath.
   */
  volatile HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController> uplinkControllers;

  ClusterMeshNodesController(MeshBinding mesh) {
    this.mesh = mesh;
    this.uplinkControllers = HashTrieMap.empty();
  }

  @Override
  public NodeInfo onCue(Uri nodeUri, WarpUplink uplink) {
    // Null when no sync has registered a controller for this uplink yet, or after it closed and
    // was removed.
    final ClusterMeshNodesUplinkController uplinkController = this.uplinkControllers.get(uplink);
    if (uplinkController != null) {
      return uplinkController.onCue(nodeUri);
    }
    return null;
  }

  @Override
  public Iterator<Uri> onSync(WarpUplink uplink) {
    ClusterMeshNodesUplinkController uplinkController;
    do {
      final HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController> oldUplinkControllers = this.uplinkControllers;
      uplinkController = oldUplinkControllers.get(uplink);
      if (uplinkController == null) {
        // Built before the swap; if the CAS loses, the loop rereads and may find another thread's
        // controller, and this one is dropped without ever observing the uplink.
        uplinkController = new ClusterMeshNodesUplinkController(this, uplink);
        final HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController> newUplinkControllers = oldUplinkControllers.updated(uplink, uplinkController);
        if (UPLINK_CONTROLLERS.compareAndSet(this, oldUplinkControllers, newUplinkControllers)) {
          // Observed only after winning the CAS, so the one registered controller is the one told
          // of didClose.
          uplink.observe(uplinkController);
          break;
        }
      } else {
        break;
      }
    } while (true);
    if (uplinkController != null) {
      return uplinkController.onSync();
    }
    return Collections.emptyIterator();
  }

  void uplinkDidClose(WarpUplink uplink) {
    do {
      final HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController> oldUplinkControllers = this.uplinkControllers;
      // Retries until the swap lands, so a concurrent registration for another uplink is never
      // overwritten by a stale map.
      final HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController> newUplinkControllers = oldUplinkControllers.removed(uplink);
      if (UPLINK_CONTROLLERS.compareAndSet(this, oldUplinkControllers, newUplinkControllers)) {
        break;
      }
    } while (true);
  }

  /**
   * Field updater giving CAS on the volatile field; the double cast works around Java having no
   * class literal for a generic type.
   */
  @SuppressWarnings("unchecked")
  static final AtomicReferenceFieldUpdater<ClusterMeshNodesController, HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController>> UPLINK_CONTROLLERS = AtomicReferenceFieldUpdater.newUpdater(ClusterMeshNodesController.class, (Class<HashTrieMap<WarpUplink, ClusterMeshNodesUplinkController>>) (Class<?>) HashTrieMap.class, "uplinkControllers");
}
