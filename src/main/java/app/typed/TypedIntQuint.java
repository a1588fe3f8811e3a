/*
 * Immutable carrier of five ints that reports one constant tag through TypedValue.getType.
 */
package app.typed;

/**
 * Holds five int values.
 */
@Deprecated
public final class TypedIntQuint implements TypedValue {

  public final int first;

  public final int second;

  public final int third;

  public final int fourth;

  public final int fifth;

  public TypedIntQuint(int first, int second, int third, int fourth, int fifth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }

  @Override
  public final int getType() {
    // Constant for every instance and different from TypedIntTriple's tag, so the two classes
    // report distinct tags.
    return 1752331379;
  }

}
