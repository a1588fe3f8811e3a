/*
 * Immutable carrier of three ints that reports one constant tag through TypedValue.
 */
package app.typed;

/**
 * Holds three int values.
 */
@Deprecated
public final class TypedIntTriple implements TypedValue {

  public final int first;

  public final int second;

  public final int third;

  public TypedIntTriple(int first, int second, int third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final int getType() {
    // Same tag for every instance, whatever the fields hold.
    return 1751742049;
  }


}
