// Stand-in for the host runtime: called with each event that a downlink hears.
package swim.api.warp.function;

public interface OnEvent<V> {

  void onEvent(V value);

}
