// Stand-in for the host runtime: a structured value.
package swim.structure;

public interface Value {

  static Value extant() {
    return Constant.EXTANT;
  }

  static Value absent() {
    return Constant.ABSENT;
  }

  default Value getAttr(String key) {
    return absent();
  }

  default Value get(String key) {
    return absent();
  }

  default String stringValue(String orElse) {
    return orElse;
  }

  default double doubleValue(double orElse) {
    return orElse;
  }

  /**
   * False only for extant and absent.
   */
  default boolean isDistinct() {
    return true;
  }

  default Value toValue() {
    return this;
  }

}
