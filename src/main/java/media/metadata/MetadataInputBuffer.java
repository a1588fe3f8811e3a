package media.metadata;

import C4.g_2;

/**
 * A {@link g_2} for input metadata.
 */
@Deprecated
public final class MetadataInputBuffer extends g_2 {

  /** Set from the current format's subsample offset before decoding. */
  public long subsampleOffsetUs;

  /**
   * The replacement mode goes unchanged to the superclass constructor.
   */
  public MetadataInputBuffer(int bufferReplacementMode) {
    super(bufferReplacementMode);
  }
}
