package media.metadata;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * A {@link DecoderInputBuffer} for input metadata.
 */
@Deprecated
public final class MetadataInputBuffer extends DecoderInputBuffer {

  /** Set from the current format's subsample offset before decoding. */
  public long subsampleOffsetUs;

  /**
   * The replacement mode goes unchanged to the superclass constructor.
   */
  public MetadataInputBuffer(int bufferReplacementMode) {
    super(bufferReplacementMode);
  }
}
