// Stand-in for the host runtime: called once a link has closed.
package swim.api.function;

public interface DidClose {

  void didClose();

}
