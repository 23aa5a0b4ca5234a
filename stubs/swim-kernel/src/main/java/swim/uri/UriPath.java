// Stand-in for the host runtime: a URI path of name segments and "/" separators.
package swim.uri;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Each component is a decoded segment, or null for a separator; head() gives a separator as "/".
 */
public record UriPath(List<String> components) {

  public static UriPathBuilder builder() {
    return new UriPathBuilder();
  }

  static UriPath parse(String string) {
    final List<String> components = new ArrayList<String>();
    int start = 0;
    while (start < string.length()) {
      final int slash = string.indexOf('/', start);
      if (slash == start) {
        components.add(null);
        start += 1;
      } else {
        final int end = slash >= 0 ? slash : string.length();
        components.add(URLDecoder.decode(string.substring(start, end).replace("+", "%2B"), StandardCharsets.UTF_8));
        start = end;
      }
    }
    return new UriPath(components);
  }

  public boolean isEmpty() {
    return this.components.isEmpty();
  }

  public boolean isAbsolute() {
    return !this.isEmpty() && this.components.get(0) == null;
  }

  public boolean isRelative() {
    return !this.isAbsolute();
  }

  public String head() {
    final String head = this.components.get(0);
    return head != null ? head : "/";
  }

  public UriPath tail() {
    return new UriPath(this.components.subList(1, this.components.size()));
  }

  /**
   * Writes each segment percent-encoded, "/" within a segment included.
   */
  @Override
  public String toString() {
    final StringBuilder string = new StringBuilder();
    for (String component : this.components) {
      if (component == null) {
        string.append('/');
      } else {
        for (byte b : component.getBytes(StandardCharsets.UTF_8)) {
          final char c = (char) (b & 0xff);
          if (c < 0x80 && (Character.isLetterOrDigit(c) || "-._~!$&'()*+,;=:@".indexOf(c) >= 0)) {
            string.append(c);
          } else {
            string.append(String.format("%%%02X", b & 0xff));
          }
        }
      }
    }
    return string.toString();
  }

}
