// Stand-in for the host runtime: a URI authority, kept as text; null is undefined.
package swim.uri;

public record UriAuthority(String value) {

  public static UriAuthority undefined() {
    return new UriAuthority(null);
  }

}
