/*
 * Observes one per-part map downlink and relays its changes to the owning uplink. An update stores
 * the newest NodeInfo in the uplink controller's pending map and cues the key, so the lane's later
 * onCue takes it from there. A removal drops any pending entry and sends a remove message straight
 * down.
 */
package nstream.cluster;

import swim.collections.HashTrieMap;
import swim.observable.function.DidRemoveKey;
import swim.observable.function.DidUpdateKey;
import swim.structure.Record;
import swim.structure.Value;
import swim.system.lane.DemandMapLaneUplink;
import swim.system.reflect.NodeInfo;
import swim.uri.Uri;

final class ClusterMeshNodesDownlinkController implements DidUpdateKey<Uri, NodeInfo>, DidRemoveKey<Uri, NodeInfo> {
  final ClusterMeshNodesUplinkController uplinkController;
  final Value partKey;

  ClusterMeshNodesDownlinkController(ClusterMeshNodesUplinkController uplinkController, Value partKey) {
    this.uplinkController = uplinkController;
    this.partKey = partKey;
  }

  @Override
  public void didUpdate(Uri nodeUri, NodeInfo newInfo, NodeInfo oldInfo) {
    final ClusterMeshNodesUplinkController uplinkController = this.uplinkController;
    HashTrieMap<Uri, NodeInfo> oldPending;
    HashTrieMap<Uri, NodeInfo> newPending;
    do {
      // Repeated updates to one node before it is cued overwrite each other, so only the latest
      // info is delivered.
      oldPending = uplinkController.pending;
      newPending = oldPending.updated(nodeUri, newInfo);
    } while (!ClusterMeshNodesUplinkController.PENDING.compareAndSet(uplinkController, oldPending, newPending));

    // The cast throws ClassCastException if the uplink is not a DemandMapLaneUplink.
    final DemandMapLaneUplink uplink = (DemandMapLaneUplink) uplinkController.uplink;
    // The URI is turned into a Value with the same Uri form the lane keys use.
    final Value key = Uri.form().mold(nodeUri).toValue();
    uplink.cueDownKey(key);
  }

  @Override
  public void didRemove(Uri nodeUri, NodeInfo oldInfo) {
    final ClusterMeshNodesUplinkController uplinkController = this.uplinkController;
    HashTrieMap<Uri, NodeInfo> oldPending;
    HashTrieMap<Uri, NodeInfo> newPending;
    do {
      oldPending = uplinkController.pending;
      // Clearing pending makes a cue already queued for this node find nothing, and onCue returns
      // null for it.
      newPending = oldPending.removed(nodeUri);
    } while (!ClusterMeshNodesUplinkController.PENDING.compareAndSet(uplinkController, oldPending, newPending));

    final DemandMapLaneUplink uplink = (DemandMapLaneUplink) uplinkController.uplink;
    final Value key = Uri.form().mold(nodeUri).toValue();
    // Sends a record of the form @remove(key: <uri>) at once, since there is no pending value for
    // a cue to deliver.
    uplink.sendDown(Record.create(1).attr("remove", Record.create(1).slot("key", key)));
  }

}
