package app.util;

import java.util.Arrays;

public abstract class ObjectUtils {

  /**
   * Determines whether two possibly-null objects are equal. Returns:
   *
   * <ul>
   *   <li>{@code true} if {@code a} and {@code b} are both null.
   *   <li>{@code true} if {@code a} and {@code b} are both non-null and they are equal according to
   *       {@link Object#equals(Object)}.
   *   <li>{@code false} in all other situations.
   * </ul>
   *
   * <p>This assumes that any non-null objects passed to this function conform to the {@code
   * equals()} contract.
   *
   * @param a instance One object to be tested for equality
   * @param b instance The other object to be tested for equality
   * @return {@code true} if the values of both objects are equal
   */
  public static boolean equal(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  public static int hashAll(Object... objects) {
    // Hashes the varargs array element by element, so the same values in the same order give the
    // same hash. A null array gives 0.
    return Arrays.hashCode(objects);
  }

  public static String simpleName(Class<?> clazz) {
    // Anonymous class suffixes such as $1 collapse to a bare $. The name after the last $ or dot
    // is kept, e.g. a.b.Foo gives Foo and a.Outer$Inner gives Inner.
    String name = clazz.getName()
        .replaceAll("\\$[0-9]+", "\\$");
    int start = name.lastIndexOf('$');
    if (start == -1) {
      start = name.lastIndexOf('.');
    }
    return name.substring(start + 1);
  }

  public static ToStringHelper toStringHelper(Object self) {
    return new ToStringHelper(simpleName(self.getClass()));
  }

  public static final class ToStringHelper {
    public final String className;
    public ToStringHelper.ValueHolder head;
    /**
     * head is a dummy node that never holds a value. tail starts at it, so an append needs no
     * empty-list case and toString starts from head.next.
     */
    public ToStringHelper.ValueHolder tail = head = new ToStringHelper.ValueHolder();
    public boolean omitNullValues = false;

    public ToStringHelper(String className) {
      this.className = Preconditions.checkNotNull(className);
    }

    public ToStringHelper addValue(String name, int value) {
      return this.addHolder(name, String.valueOf(value));
    }

    public ToStringHelper addValue(String name, Object value) {
      return this.addHolder(name, value);
    }

    public ToStringHelper addValue(String name, boolean value) {
      return this.addHolder(name, String.valueOf(value));
    }

    public final ToStringHelper.ValueHolder addHolder() {
      ToStringHelper.ValueHolder valueHolder = new ToStringHelper.ValueHolder();
      // Links the new node after the current tail, then makes it the tail, which keeps insertion
      // order.
      this.tail = this.tail.next = valueHolder;
      return valueHolder;
    }

    public final ToStringHelper addHolder(String name, Object value) {
      ToStringHelper.ValueHolder valueHolder = this.addHolder();
      valueHolder.value = value;
      valueHolder.name = Preconditions.checkNotNull(name);
      return this;
    }

    @Override
    public String toString() {
      boolean omitNullValuesSnapshot = this.omitNullValues;
      StringBuilder builder =
          new StringBuilder(32).append(this.className).append('{');
      String separator = "";

      for (ToStringHelper.ValueHolder valueHolder = this.head.next;
           valueHolder != null;
           valueHolder = valueHolder.next) {
        // With omitNullValues set, a null value is dropped together with its name. The separator
        // is written only before an entry that is printed, so no comma leads or doubles.
        if (!omitNullValuesSnapshot || valueHolder.value != null) {
          builder.append(separator);
          separator = ", ";
          // A holder without a name prints only its value, e.g. Foo{x=1, 2}.
          if (valueHolder.name != null) {
            builder.append(valueHolder.name)
                .append('=');
          }

          builder.append(valueHolder.value);
        }
      }

      return builder.append('}')
          .toString();
    }

    public static final class ValueHolder {
      public String name;
      public Object value;
      public ToStringHelper.ValueHolder next;

      public ValueHolder() {}
    }
  }
}
