// Stand-in for the host runtime: an address within a host.
package swim.system;

import swim.uri.Uri;

public interface HostAddressed extends PartAddressed {

  Uri hostUri();

}
