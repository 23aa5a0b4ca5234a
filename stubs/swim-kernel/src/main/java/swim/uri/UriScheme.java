// Stand-in for the host runtime: a URI scheme; a null name is undefined.
package swim.uri;

public record UriScheme(String name) {

  public static UriScheme create(String name) {
    return new UriScheme(name);
  }

}
