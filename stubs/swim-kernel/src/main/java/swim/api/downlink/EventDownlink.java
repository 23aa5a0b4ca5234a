// Stand-in for the host runtime: a downlink that hears a lane's events.
package swim.api.downlink;

public interface EventDownlink<V> {

  void close();

}
