// Stand-in for the host runtime: a URI of scheme, authority, path, query and fragment.
package swim.uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import swim.structure.Form;
import swim.structure.Text;

public record Uri(UriScheme scheme, UriAuthority authority, UriPath path, UriQuery query, UriFragment fragment) {

  static final Pattern SCHEME = Pattern.compile("([A-Za-z][A-Za-z0-9+.-]*):");

  public static Uri create(UriScheme scheme, UriAuthority authority, UriPath path, UriQuery query, UriFragment fragment) {
    return new Uri(scheme, authority, path, query, fragment);
  }

  public static Uri empty() {
    return parse("");
  }

  public static Uri parse(String string) {
    String rest = string;
    String fragment = null;
    String query = null;
    String scheme = null;
    String authority = null;
    final int hash = rest.indexOf('#');
    if (hash >= 0) {
      fragment = rest.substring(hash + 1);
      rest = rest.substring(0, hash);
    }
    final int question = rest.indexOf('?');
    if (question >= 0) {
      query = rest.substring(question + 1);
      rest = rest.substring(0, question);
    }
    final Matcher schemeMatcher = SCHEME.matcher(rest);
    if (schemeMatcher.lookingAt()) {
      scheme = schemeMatcher.group(1);
      rest = rest.substring(schemeMatcher.end());
    }
    // The authority, query and fragment are kept here as raw text that is never decoded or split,
    // whereas swim parses an authority into user, host and port and a query into key-value params.
    if (rest.startsWith("//")) {
      final int slash = rest.indexOf('/', 2);
      authority = rest.substring(2, slash >= 0 ? slash : rest.length());
      rest = rest.substring(2 + authority.length());
    }
    return new Uri(new UriScheme(scheme), new UriAuthority(authority), UriPath.parse(rest),
                   new UriQuery(query), new UriFragment(fragment));
  }

  /**
   * Molds a URI to its text and casts a text back; anything else casts to null.
   */
  public static Form<Uri> form() {
    return Form.of(uri -> new Text(uri.toString()), value -> {
      final String string = value.stringValue(null);
      return string != null ? Uri.parse(string) : null;
    });
  }

  public String schemeName() {
    return this.scheme.name();
  }

  public boolean isDefined() {
    return !this.toString().isEmpty();
  }

  @Override
  public String toString() {
    final StringBuilder string = new StringBuilder();
    if (this.scheme.name() != null) {
      string.append(this.scheme.name()).append(':');
    }
    if (this.authority.value() != null) {
      string.append("//").append(this.authority.value());
    }
    string.append(this.path);
    if (this.query.value() != null) {
      string.append('?').append(this.query.value());
    }
    if (this.fragment.value() != null) {
      string.append('#').append(this.fragment.value());
    }
    return string.toString();
  }

}
