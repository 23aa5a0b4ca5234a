// Stand-in for the host runtime: reads and writes single Recon values.
package swim.recon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import swim.codec.ParserException;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

public final class Recon {

  private Recon() {
  }

  static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_-]*");
  static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?([eE][+-]?[0-9]+)?");
  static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

  /**
   * Parses an identifier, a quoted string or a number; anything else throws.
   */
  public static Value parse(String recon) {
    if (IDENTIFIER.matcher(recon).matches()) {
      return new Text(recon);
    } else if (NUMBER.matcher(recon).matches()) {
      return new Num(Double.parseDouble(recon));
    }
    final Matcher string = STRING.matcher(recon);
    if (string.matches()) {
      return new Text(string.group(1).replaceAll("\\\\(.)", "$1"));
    }
    throw new ParserException("not a Recon value: " + recon);
  }

  /**
   * Writes extant and absent as "", a text as an identifier where it is one, else quoted.
   */
  public static String toString(Value value) {
    if (value instanceof Text) {
      final String string = ((Text) value).value();
      return IDENTIFIER.matcher(string).matches() ? string
          : '"' + string.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    } else if (value instanceof Num) {
      final double number = ((Num) value).value();
      return number == Math.rint(number) && !Double.isInfinite(number) ? Long.toString((long) number)
                                                                        : Double.toString(number);
    } else if (value instanceof Record) {
      return value.toString();
    }
    return "";
  }

}
