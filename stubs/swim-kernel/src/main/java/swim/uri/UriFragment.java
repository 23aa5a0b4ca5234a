// Stand-in for the host runtime: a URI fragment, kept as text; null is undefined.
package swim.uri;

public record UriFragment(String value) {

  public static UriFragment undefined() {
    return new UriFragment(null);
  }

}
