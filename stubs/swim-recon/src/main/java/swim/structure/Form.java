// Stand-in for the host runtime: converts objects of one type to values and back.
package swim.structure;

import java.util.function.Function;

public interface Form<T> {

  Value mold(T object);

  /**
   * Null where the value does not hold a T.
   */
  T cast(Value value);

  static <T> Form<T> of(Function<T, Value> mold, Function<Value, T> cast) {
    return new Form<T>() {
      @Override
      public Value mold(T object) {
        return mold.apply(object);
      }

      @Override
      public T cast(Value value) {
        return cast.apply(value);
      }
    };
  }

}
