// Stand-in for the host runtime: what a host reports to.
package swim.system;

public interface HostContext {

  void reportDown(Object message);

}
