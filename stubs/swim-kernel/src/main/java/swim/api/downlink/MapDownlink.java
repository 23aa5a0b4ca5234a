// Stand-in for the host runtime: a downlink that hears a map lane's updates and removals.
package swim.api.downlink;

public interface MapDownlink<K, V> {

  MapDownlink<K, V> open();

  void close();

}
