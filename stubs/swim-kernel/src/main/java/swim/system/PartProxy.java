// Stand-in for the host runtime: passes every call to the part it wraps.
package swim.system;

import java.util.Map;
import swim.structure.Value;
import swim.uri.Uri;

public class PartProxy implements PartBinding {

  protected final PartBinding partBinding;

  public PartProxy(PartBinding partBinding) {
    this.partBinding = partBinding;
  }

  @Override
  public PartAddress cellAddress() {
    return this.partBinding.cellAddress();
  }

  @Override
  public Value partKey() {
    return this.partBinding.partKey();
  }

  @Override
  public Uri meshUri() {
    return this.partBinding.meshUri();
  }

  @Override
  public HostBinding master() {
    return this.partBinding.master();
  }

  @Override
  public void setMaster(HostBinding master) {
    this.partBinding.setMaster(master);
  }

  @Override
  public Map<Uri, HostBinding> hosts() {
    return this.partBinding.hosts();
  }

  @Override
  public HostBinding getHost(Uri hostUri) {
    return this.partBinding.getHost(hostUri);
  }

  @Override
  public <T> T bottomPart(Class<T> partClass) {
    final T part = this.partBinding.bottomPart(partClass);
    return part != null || !partClass.isInstance(this) ? part : partClass.cast(this);
  }

  @Override
  public HostBinding injectHost(HostAddress hostAddress, HostBinding host) {
    return this.partBinding.injectHost(hostAddress, host);
  }

  @Override
  public void openMetaPart(PartBinding part, NodeBinding metaPart) {
    this.partBinding.openMetaPart(part, metaPart);
  }

  @Override
  public void hostDidConnect(Uri hostUri) {
    this.partBinding.hostDidConnect(hostUri);
  }

  @Override
  public void hostDidDisconnect(Uri hostUri) {
    this.partBinding.hostDidDisconnect(hostUri);
  }

  @Override
  public void reopenUplinks() {
    this.partBinding.reopenUplinks();
  }

  @Override
  public void openUplink(LinkBinding link) {
    this.partBinding.openUplink(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    this.partBinding.pushUp(push);
  }

}
