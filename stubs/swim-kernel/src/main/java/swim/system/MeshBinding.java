// Stand-in for the host runtime: a mesh, which holds parts and routes links and pushes to them.
package swim.system;

import java.util.Collection;
import swim.concurrent.Stage;
import swim.structure.Value;
import swim.uri.Uri;

public interface MeshBinding extends CellContext {

  MeshAddress cellAddress();

  Uri meshUri();

  EdgeBinding edge();

  Stage stage();

  /**
   * The part that takes the node URIs no other part takes.
   */
  PartBinding gateway();

  /**
   * The part for a node URI.
   */
  PartBinding getPart(Uri nodeUri);

  PartBinding getPart(Value partKey);

  Collection<PartBinding> parts();

  PartBinding injectPart(PartAddress partAddress, PartBinding part);

  void openMetaMesh(MeshBinding mesh, NodeBinding metaMesh);

  void openUplink(LinkBinding link);

  void pushUp(Push<?> push);

}
