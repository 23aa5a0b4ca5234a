// Stand-in for the host runtime: a host of a part, local or remote, primary or replica.
package swim.system;

import swim.concurrent.Stage;
import swim.structure.Value;
import swim.uri.Uri;

public interface HostBinding extends CellContext {

  HostAddress cellAddress();

  Uri hostUri();

  Value partKey();

  Uri meshUri();

  Stage stage();

  boolean isRemote();

  boolean isPrimary();

  boolean isReplica();

  boolean isConnected();

  void didBecomeMaster();

  void didBecomeSlave();

  void didStart();

  void willStop();

  void didClose();

  void didFail(Throwable error);

  void openMetaHost(HostBinding host, NodeBinding metaHost);

  void setHostContext(HostContext hostContext);

  void openUplink(LinkBinding link);

  void pushUp(Push<?> push);

}
