// Stand-in for the host runtime: a part, which holds hosts and sends its links and pushes to
// its master host.
package swim.system;

import java.util.Map;
import swim.structure.Value;
import swim.uri.Uri;

public interface PartBinding {

  PartAddress cellAddress();

  Value partKey();

  Uri meshUri();

  HostBinding master();

  void setMaster(HostBinding master);

  /**
   * The hosts by URI, in the order they opened.
   */
  Map<Uri, HostBinding> hosts();

  HostBinding getHost(Uri hostUri);

  /**
   * The innermost part of the class, or null.
   */
  <T> T bottomPart(Class<T> partClass);

  HostBinding injectHost(HostAddress hostAddress, HostBinding host);

  void openMetaPart(PartBinding part, NodeBinding metaPart);

  void hostDidConnect(Uri hostUri);

  void hostDidDisconnect(Uri hostUri);

  /**
   * Sends every link the part has routed to its master of now.
   */
  void reopenUplinks();

  void openUplink(LinkBinding link);

  void pushUp(Push<?> push);

}
