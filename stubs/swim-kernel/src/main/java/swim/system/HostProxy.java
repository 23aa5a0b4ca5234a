// Stand-in for the host runtime: passes every call to the host it wraps.
package swim.system;

import swim.concurrent.Stage;
import swim.structure.Value;
import swim.uri.Uri;

public class HostProxy implements HostBinding {

  protected final HostBinding hostBinding;

  protected HostContext hostContext;

  public HostProxy(HostBinding hostBinding) {
    this.hostBinding = hostBinding;
  }

  @Override
  public HostAddress cellAddress() {
    return this.hostBinding.cellAddress();
  }

  @Override
  public Uri hostUri() {
    return this.hostBinding.hostUri();
  }

  @Override
  public Value partKey() {
    return this.hostBinding.partKey();
  }

  @Override
  public Uri meshUri() {
    return this.hostBinding.meshUri();
  }

  @Override
  public Stage stage() {
    return this.hostBinding.stage();
  }

  @Override
  public boolean isRemote() {
    return this.hostBinding.isRemote();
  }

  @Override
  public boolean isPrimary() {
    return this.hostBinding.isPrimary();
  }

  @Override
  public boolean isReplica() {
    return this.hostBinding.isReplica();
  }

  @Override
  public boolean isConnected() {
    return this.hostBinding.isConnected();
  }

  @Override
  public void didBecomeMaster() {
    this.hostBinding.didBecomeMaster();
  }

  @Override
  public void didBecomeSlave() {
    this.hostBinding.didBecomeSlave();
  }

  @Override
  public void didStart() {
    this.hostBinding.didStart();
  }

  @Override
  public void willStop() {
    this.hostBinding.willStop();
  }

  @Override
  public void didClose() {
    this.hostBinding.didClose();
  }

  @Override
  public void didFail(Throwable error) {
    this.hostBinding.didFail(error);
  }

  @Override
  public void openMetaHost(HostBinding host, NodeBinding metaHost) {
    this.hostBinding.openMetaHost(host, metaHost);
  }

  /**
   * Keeps the context for its own reports and hands it on.
   */
  @Override
  public void setHostContext(HostContext hostContext) {
    this.hostContext = hostContext;
    // Unlike the library's HostProxy, which passes itself to the wrapped host as its context, this
    // stub passes the outer context on, so the wrapped host's reports skip this proxy.
    this.hostBinding.setHostContext(hostContext);
  }

  @Override
  public void openUplink(LinkBinding link) {
    this.hostBinding.openUplink(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    this.hostBinding.pushUp(push);
  }

  @Override
  public void openDownlink(LinkBinding link) {
    this.hostBinding.openDownlink(link);
  }

}
