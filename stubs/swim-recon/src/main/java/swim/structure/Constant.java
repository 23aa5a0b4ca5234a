// Stand-in for the host runtime: the two values that are no data, extant and absent.
package swim.structure;

enum Constant implements Value {

  EXTANT, ABSENT;

  @Override
  public boolean isDistinct() {
    return false;
  }

  @Override
  public String toString() {
    return "";
  }

}
