// Stand-in for the host runtime: a message pushed to a host, node and lane.
package swim.system;

import swim.uri.Uri;

public record Push<M>(Uri hostUri, Uri nodeUri, Uri laneUri, M message) {

  public Push<M> hostUri(Uri hostUri) {
    return new Push<M>(hostUri, this.nodeUri, this.laneUri, this.message);
  }

  public Push<M> nodeUri(Uri nodeUri) {
    return new Push<M>(this.hostUri, nodeUri, this.laneUri, this.message);
  }

}
