// Stand-in for the host runtime: a number value.
package swim.structure;

import swim.recon.Recon;

public record Num(double value) implements Value {

  @Override
  public double doubleValue(double orElse) {
    return this.value;
  }

  @Override
  public String toString() {
    return Recon.toString(this);
  }

}
