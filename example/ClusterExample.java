// Does the host runtime's part, with the stand-in in stubs/, and shows each job of the kernel
// module. Start it as the README says.

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import nstream.cluster.ClusterKernel;
import swim.kernel.Kernel;
import swim.store.MapDataBinding;
import swim.store.MemoryStore;
import swim.store.StoreBinding;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;
import swim.system.BottomEdge;
import swim.system.BottomHost;
import swim.system.BottomMesh;
import swim.system.BottomPart;
import swim.system.LinkBinding;
import swim.system.Push;
import swim.system.lane.DemandMapLaneUplink;
import swim.system.profile.HostProfile;
import swim.system.reflect.AgentPulse;
import swim.system.reflect.HostPulse;
import swim.system.reflect.NodeInfo;
import swim.system.reflect.WarpDownlinkPulse;
import swim.system.reflect.WarpUplinkPulse;
import swim.uri.Uri;

/**
 * Runs a kernel found through ServiceLoader and prints what it does at each step. The sections run
 * in order and share the cells opened in the first section: peerB is the remote primary used in
 * the mastership, nodes and pulse sections.
 */
public class ClusterExample {

  public static void main(String[] args) {
    final Kernel kernel = loadKernel();

    System.out.println();
    System.out.println("== cells, opened through the kernel and wrapped by it");
    // Every cell opened below goes through the kernel, and show prints the class name of whatever
    // binding the kernel returned for that cell.
    final BottomEdge edge = new BottomEdge(kernel, "example");
    // Only the mesh with an empty URI is wrapped; the backup mesh keeps itself as its binding.
    final BottomMesh network = edge.openMesh(Uri.empty());
    final BottomMesh named = edge.openMesh(Uri.parse("backup"));
    final BottomPart partA = network.openPart(new Text("a"), "/a/");
    final BottomPart partB = network.openPart(new Text("b"), "/b/");
    // Part swim has no node prefix and serves as the gateway part, which the kernel leaves
    // unwrapped.
    final BottomPart partSwim = network.openPart(new Text("swim"), null);
    final BottomPart part7 = network.openPart(new Num(7), "/7/");
    // The two flags are remote and primary, so B is part a's remote primary, while C and D are
    // remote replicas.
    final BottomHost peerB = partA.openHost(Uri.parse("warp://peer-b"), true, true);
    final BottomHost peerC = partA.openHost(Uri.parse("warp://peer-c"), true, false);
    final BottomHost peerD = partA.openHost(Uri.parse("warp://peer-d"), true, false);
    // local-a is a local host that is not primary, while local-b and local-swim are local
    // primaries of their parts.
    final BottomHost localA = partA.openHost(Uri.parse("warp://local-a"), false, false);
    final BottomHost localB = partB.openHost(Uri.parse("warp://local-b"), false, true);
    final BottomHost localSwim = partSwim.openHost(Uri.parse("warp://local-swim"), false, true);
    show("edge", edge.binding);
    show("mesh with no URI", network.binding);
    show("mesh backup", named.binding);
    show("part a", partA.binding);
    show("part swim", partSwim.binding);
    show("part 7", part7.binding);
    show("remote primary B of part a", peerB.binding);
    show("remote replica C of part a", peerC.binding);
    show("local host of part a", localA.binding);

    System.out.println();
    System.out.println("== store, handed out by the kernel");
    final MemoryStore memory = new MemoryStore();
    // The map, list, value and spatial data opened from this wrapper are wrapped as well.
    final StoreBinding store = kernel.injectStore(memory);
    show("store", store);
    final MapDataBinding map = store.openMapData(new Text("map"));
    show("map data", map);
    show("list data", store.openListData(new Text("list")));
    show("value data", store.openValueData(new Text("value")));
    show("spatial data", store.openSpatialData(new Text("spatial")));
    map.put(new Text("x"), new Num(1));
    map.put(new Text("y"), new Num(2));
    map.remove(new Text("x"));
    System.out.println("after put x, put y, remove x, the map holds " + memory.openMapData(new Text("map")));

    System.out.println();
    System.out.println("== links and pushes to meta URIs, through the wrapped mesh (part a's master is remote B,");
    System.out.println("   part b's is local, swim is the gateway)");
    // route searches every host's uplinks and pushes to find where a link or push arrived.
    final List<BottomHost> hosts = List.of(peerB, peerC, peerD, localA, localB, localSwim);
    // The first URI names a lane of node /a/1, whose part master is the remote host B. The second
    // names node /b/1, whose part b master is local. The third does not decode, so route shows
    // what the mesh does with a URI it cannot map.
    for (String metaUri : List.of("swim:meta:node/%2Fa%2F1/lane/info", "swim:meta:node/%2Fb%2F1", "swim:meta:part/%7Bx")) {
      route(network, hosts, metaUri);
    }

    System.out.println();
    System.out.println("== mastership of part a: primary B, replicas C and D; B and C connected, and the link");
    System.out.println("   to swim:meta:node/%2Fa%2F1/lane/info open to the part");
    // D is never connected, so it can never take over.
    partA.binding.hostDidConnect(peerB.hostUri());
    partA.binding.hostDidConnect(peerC.hostUri());
    mastership("at start", partA, peerB, peerC, peerD);
    // With B gone, C as the connected replica becomes master, and the link open to the part is
    // handed to it.
    partA.binding.hostDidDisconnect(peerB.hostUri());
    mastership("B disconnects", partA, peerB, peerC, peerD);
    // The primary takes mastership back, C hears didBecomeSlave, and B receives the link again.
    partA.binding.hostDidConnect(peerB.hostUri());
    mastership("B connects again", partA, peerB, peerC, peerD);
    // Connecting the host that is already master changes nothing.
    partA.binding.hostDidConnect(peerB.hostUri());
    mastership("B connects while master", partA, peerB, peerC, peerD);
    partA.binding.hostDidDisconnect(peerC.hostUri());
    // Once C has left, no connected replica remains, so B stays master even though it is
    // disconnected.
    partA.binding.hostDidDisconnect(peerB.hostUri());
    mastership("C, then B disconnect", partA, peerB, peerC, peerD);

    System.out.println();
    System.out.println("== the nodes lane of the mesh's meta agent, gathering each part master's nodes");
    final Uri nodes = Uri.parse("nodes");
    final List<Value> received = new ArrayList<Value>();
    // Linking the nodes lane opens a nodes downlink to each part master's meta host, leaving out
    // part swim, and received collects the bodies in the order they arrive.
    final DemandMapLaneUplink client = network.metaNode.link(nodes, received::add);
    peerB.pushDown(Uri.parse("swim:meta:part/a/host"), nodes, update("/a/1"));
    peerB.pushDown(Uri.parse("swim:meta:part/a/host"), nodes, update("/a/2"));
    // The removal of /a/1 is sent at once and drops the queued /a/1 update, so only the updates of
    // /a/2 and /b/1 wait for the pull.
    peerB.pushDown(Uri.parse("swim:meta:part/a/host"), nodes, Record.create(1).attr("remove",
        Record.create(1).slot("key", new Text("/a/1"))));
    localB.pushDown(Uri.parse("swim:meta:part/b/host"), nodes, update("/b/1"));
    System.out.println("B pushed updates of /a/1 and /a/2 and a removal of /a/1, local-b an update of /b/1");
    client.pull();
    System.out.println("after a pull the client has received, in order:");
    received.forEach(body -> System.out.println("  " + body));
    // Closing the client closes its downlinks and drops anything queued, so received stays empty
    // after the next pull.
    client.close();
    received.clear();
    peerB.pushDown(Uri.parse("swim:meta:part/a/host"), nodes, update("/a/3"));
    client.pull();
    System.out.println("after the client closes, B pushes /a/3 and the client receives " + received);

    System.out.println();
    System.out.println("== profiles of remote host B, from the pulses that peer B pushes to its meta part");
    // The first pulse is measured from zero, which gives nodes +10, agents +4, exec 1000, timer
    // events 20, downlinks +3 with events 30 and commands 5, and uplinks +2 with events 12 and
    // commands 4.
    pulse("10 nodes", peerB, new HostPulse(10, new AgentPulse(4, 1000, 20), new WarpDownlinkPulse(3, 30, 5),
                                           new WarpUplinkPulse(2, 12, 4)));
    // Nodes fall from 10 to 7, agents from 4 to 3 and downlinks from 3 to 1, so these appear as
    // closes. The total node opens stay 10, and the total closes become 3.
    pulse("7 nodes, higher event counts", peerB, new HostPulse(7, new AgentPulse(3, 1600, 26),
        new WarpDownlinkPulse(1, 42, 9), new WarpUplinkPulse(4, 20, 6)));
    // A missing agent section adds no agent deltas.
    pulse("8 nodes, no agent section", peerB, new HostPulse(8, null, new WarpDownlinkPulse(1, 42, 9),
                                                            new WarpUplinkPulse(4, 21, 6)));
    // After willStop the peer's pulses are no longer heard, so this pulse adds no report and the
    // count printed stays the same.
    peerB.binding.willStop();
    pulse("20 nodes, after the host stops", peerB, new HostPulse(20, null, null, null));
    // didClose reports the pending metrics once more.
    peerB.binding.didClose();
    profile("after the host closes", peerB);
  }

  static Value update(String nodeUri) {
    // Tags the molded NodeInfo, with childCount 0, with an update attribute keyed by the node URI,
    // the same shape of update the lane's downlinks hear.
    return ((Record) NodeInfo.form().mold(new NodeInfo(Uri.parse(nodeUri), 0)))
        .attr("update", Record.create(1).slot("key", new Text(nodeUri)));
  }

  static void pulse(String step, BottomHost peer, HostPulse pulse) {
    // Pushes to part a's meta URI on lane pulse, the same path a remote peer's pulses take, so the
    // RemoteClusterHost reads the pulse and reports a profile.
    peer.pushDown(Uri.parse("swim:meta:part/a"), Uri.parse("pulse"), HostPulse.form().mold(pulse));
    profile("pulse of " + step, peer);
  }

  static void profile(String step, BottomHost host) {
    // Takes the newest report, so at least one report must exist; with an empty list, get(-1)
    // throws.
    final HostProfile profile = (HostProfile) host.reports.get(host.reports.size() - 1);
    System.out.println(step + ": profiles reported " + host.reports.size() + ", the last: nodes +"
        + profile.nodeOpenDelta() + " -" + profile.nodeCloseDelta() + "; agents +" + profile.agentOpenDelta()
        + " -" + profile.agentCloseDelta() + ", exec " + profile.agentExecDelta() + ", timer events "
        + profile.timerEventDelta() + "; downlinks +" + profile.downlinkOpenDelta() + " -" + profile.downlinkCloseDelta()
        + ", events " + profile.downlinkEventDelta() + ", commands " + profile.downlinkCommandDelta() + "; uplinks +"
        + profile.uplinkOpenDelta() + " -" + profile.uplinkCloseDelta() + ", events " + profile.uplinkEventDelta()
        + ", commands " + profile.uplinkCommandDelta() + "; node opens in all " + profile.nodeOpenCount()
        + ", closes " + profile.nodeCloseCount());
  }

  static void mastership(String step, BottomPart part, BottomHost... hosts) {
    // master() must be set here; a part with no master would throw a NullPointerException.
    System.out.println(step + ": master " + part.binding.master().hostUri());
    for (BottomHost host : hosts) {
      System.out.println("  " + host.hostUri() + " heard " + host.heard + ", uplinks received: " + host.uplinks.size());
    }
  }

  /**
   * Opens a link and sends a push to the meta URI, and tells where each arrived.
   */
  static void route(BottomMesh network, List<BottomHost> hosts, String metaUri) {
    System.out.println(metaUri + ":");
    // The link starts with an empty host URI. The mesh rewrites its host and node URIs in place,
    // so the loop below prints the routed values.
    final LinkBinding link = new LinkBinding(Uri.empty(), Uri.parse(metaUri), Uri.parse("linkStats"));
    // The push is later recognised by the identity of this message, since each host's pushes list
    // keeps pushes from every earlier call.
    final Text message = new Text(metaUri);
    network.binding.openUplink(link);
    network.binding.pushUp(new Push<Text>(Uri.empty(), Uri.parse(metaUri), Uri.parse("linkStats"), message));
    for (BottomHost host : hosts) {
      if (host.uplinks.contains(link)) {
        System.out.println("  link arrived at " + host.hostUri() + " with host URI '" + link.hostUri()
            + "' and node URI " + link.nodeUri());
      }
      for (Push<?> push : host.pushes) {
        if (push.message() == message) {
          System.out.println("  push arrived at " + host.hostUri() + " with host URI '" + push.hostUri()
              + "' and node URI " + push.nodeUri());
        }
      }
    }
  }

  static void show(String what, Object binding) {
    System.out.println(what + ": " + binding.getClass().getSimpleName());
  }

  /**
   * Loads the kernel as the host does, and reads kernel configs.
   */
  static Kernel loadKernel() {
    // Takes the first Kernel provider and throws NoSuchElementException if none is registered.
    final Kernel kernel = ServiceLoader.load(Kernel.class).findFirst().orElseThrow();
    System.out.println("kernel: " + kernel.getClass().getName() + ", priority " + kernel.kernelPriority());
    // Names this class with priority 2, so the config yields a ClusterKernel with priority 2.0.
    final ClusterKernel configured = ClusterKernel.fromValue(Record.create(1).attr("kernel", Record.create(2)
        .slot("class", new Text("nstream.cluster.ClusterKernel")).slot("priority", new Num(2))));
    System.out.println("config naming ClusterKernel, priority 2: " + configured.kernelPriority());
    // A config that names another class yields null, which prints as null.
    System.out.println("config naming another kernel: " + ClusterKernel.fromValue(Record.create(1).attr("kernel",
        Record.create(1).slot("class", new Text("other.Kernel")))));
    // An extant kernel attribute, with no class and no priority, falls back to the default
    // priority 1.5.
    System.out.println("config with no class and no priority: "
        + ClusterKernel.fromValue(Record.create(1).attr("kernel", Value.extant())).kernelPriority());
    return kernel;
  }

}
