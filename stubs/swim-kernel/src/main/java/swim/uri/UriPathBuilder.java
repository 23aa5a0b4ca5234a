// Stand-in for the host runtime: builds a URI path segment by segment.
package swim.uri;

import java.util.ArrayList;
import java.util.List;

public final class UriPathBuilder {

  final List<String> components = new ArrayList<String>();

  public boolean isEmpty() {
    return this.components.isEmpty();
  }

  /**
   * Puts a "/" between this segment and the one before it.
   */
  public void addSegment(String segment) {
    if (!this.components.isEmpty()) {
      this.components.add(null);
    }
    this.components.add(segment);
  }

  public UriPath bind() {
    return new UriPath(new ArrayList<String>(this.components));
  }

}
