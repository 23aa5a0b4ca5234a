// Stand-in for the host runtime: thrown for text that does not parse.
package swim.codec;

public class ParserException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ParserException(String message) {
    super(message);
  }

}
