// Stand-in for the host runtime: a downlink opened through a cell; it hears the bodies pushed
// down to it until it is closed.
package swim.system.downlink;

import java.util.ArrayList;
import java.util.List;
import swim.system.CellContext;
import swim.system.LinkBinding;
import swim.uri.Uri;

public abstract class DownlinkView extends LinkBinding {

  final CellContext context;
  final List<Object> observers = new ArrayList<Object>();
  boolean closed;

  DownlinkView(CellContext context, Uri hostUri, Uri nodeUri, Uri laneUri) {
    super(hostUri, nodeUri, laneUri);
    this.context = context;
  }

  public void close() {
    this.closed = true;
  }

}
