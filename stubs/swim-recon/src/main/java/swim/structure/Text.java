// Stand-in for the host runtime: a string value.
package swim.structure;

import swim.recon.Recon;

public record Text(String value) implements Value {

  @Override
  public String stringValue(String orElse) {
    return this.value;
  }

  @Override
  public String toString() {
    return Recon.toString(this);
  }

}
