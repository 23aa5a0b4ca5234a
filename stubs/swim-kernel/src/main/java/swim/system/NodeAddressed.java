// Stand-in for the host runtime: an address within a node.
package swim.system;

import swim.uri.Uri;

public interface NodeAddressed extends HostAddressed {

  Uri nodeUri();

}
