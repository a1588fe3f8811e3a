package app.typed;

/** Value that reports a fixed type tag. */
@Deprecated
public interface TypedValue {

  /** This value's type tag. */
  int getType();

}
