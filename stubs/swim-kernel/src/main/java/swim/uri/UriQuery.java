// Stand-in for the host runtime: a URI query, kept as text; null is undefined.
package swim.uri;

public record UriQuery(String value) {

  public static UriQuery undefined() {
    return new UriQuery(null);
  }

}
