// Stand-in for the host runtime: passes every call to the mesh it wraps.
package swim.system;

import java.util.Collection;
import swim.concurrent.Stage;
import swim.structure.Value;
import swim.uri.Uri;

public class MeshProxy implements MeshBinding {

  protected final MeshBinding meshBinding;

  public MeshProxy(MeshBinding meshBinding) {
    this.meshBinding = meshBinding;
  }

  @Override
  public MeshAddress cellAddress() {
    return this.meshBinding.cellAddress();
  }

  @Override
  public Uri meshUri() {
    return this.meshBinding.meshUri();
  }

  @Override
  public EdgeBinding edge() {
    return this.meshBinding.edge();
  }

  @Override
  public Stage stage() {
    return this.meshBinding.stage();
  }

  @Override
  public PartBinding gateway() {
    return this.meshBinding.gateway();
  }

  @Override
  public PartBinding getPart(Uri nodeUri) {
    return this.meshBinding.getPart(nodeUri);
  }

  @Override
  public PartBinding getPart(Value partKey) {
    return this.meshBinding.getPart(partKey);
  }

  @Override
  public Collection<PartBinding> parts() {
    return this.meshBinding.parts();
  }

  @Override
  public PartBinding injectPart(PartAddress partAddress, PartBinding part) {
    return this.meshBinding.injectPart(partAddress, part);
  }

  @Override
  public void openMetaMesh(MeshBinding mesh, NodeBinding metaMesh) {
    this.meshBinding.openMetaMesh(mesh, metaMesh);
  }

  @Override
  public void openUplink(LinkBinding link) {
    this.meshBinding.openUplink(link);
  }

  @Override
  public void pushUp(Push<?> push) {
    this.meshBinding.pushUp(push);
  }

  @Override
  public void openDownlink(LinkBinding link) {
    this.meshBinding.openDownlink(link);
  }

}
