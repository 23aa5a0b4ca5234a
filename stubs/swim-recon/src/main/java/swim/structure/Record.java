// Stand-in for the host runtime: a value made of attributes and keyed slots, in order.
package swim.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import swim.recon.Recon;

public final class Record implements Value {

  record Field(boolean isAttr, String key, Value value) { }

  final List<Field> fields;

  Record(int capacity) {
    this.fields = new ArrayList<Field>(capacity);
  }

  public static Record create(int capacity) {
    return new Record(capacity);
  }

  public Record attr(String key, Value value) {
    this.fields.add(new Field(true, key, value));
    return this;
  }

  public Record slot(String key, Value value) {
    this.fields.add(new Field(false, key, value));
    return this;
  }

  @Override
  public Value getAttr(String key) {
    return this.find(true, key);
  }

  @Override
  public Value get(String key) {
    return this.find(false, key);
  }

  Value find(boolean isAttr, String key) {
    for (Field field : this.fields) {
      if (field.isAttr == isAttr && field.key.equals(key)) {
        return field.value;
      }
    }
    return Value.absent();
  }

  /**
   * The slots as Recon, without braces.
   */
  String slots() {
    return this.fields.stream().filter(field -> !field.isAttr)
        .map(field -> Recon.toString(new Text(field.key)) + ":" + Recon.toString(field.value))
        .collect(Collectors.joining(","));
  }

  /**
   * The Recon form: every attribute first, then the slots in braces.
   */
  @Override
  public String toString() {
    // Attributes that follow slots are still written ahead of them here, which swim's Recon writer
    // does not do, as it keeps items in their order.
    final StringBuilder recon = new StringBuilder();
    for (Field field : this.fields) {
      if (field.isAttr) {
        recon.append('@').append(field.key);
        if (field.value != Value.extant()) {
          recon.append('(').append(field.value instanceof Record ? ((Record) field.value).slots()
                                                                 : Recon.toString(field.value)).append(')');
        }
      }
    }
    final String slots = this.slots();
    if (!slots.isEmpty() || recon.length() == 0) {
      recon.append('{').append(slots).append('}');
    }
    return recon.toString();
  }

}
