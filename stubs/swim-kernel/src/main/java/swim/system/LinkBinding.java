// Stand-in for the host runtime: a link with the host, node and lane it is addressed to.
package swim.system;

import swim.structure.Value;
import swim.uri.Uri;

public class LinkBinding {

  Uri hostUri;
  Uri nodeUri;
  final Uri laneUri;

  public LinkBinding(Uri hostUri, Uri nodeUri, Uri laneUri) {
    this.hostUri = hostUri;
    this.nodeUri = nodeUri;
    this.laneUri = laneUri;
  }

  public Uri hostUri() {
    return this.hostUri;
  }

  public void setHostUri(Uri hostUri) {
    this.hostUri = hostUri;
  }

  public Uri nodeUri() {
    return this.nodeUri;
  }

  public void setNodeUri(Uri nodeUri) {
    this.nodeUri = nodeUri;
  }

  public Uri laneUri() {
    return this.laneUri;
  }

  /**
   * Takes a body that the link's lane sends; a plain link drops it.
   */
  public void pushDown(Value body) {
    // a plain link has no one to hand the body to
  }

}
