package media.metadata;

import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;

/**
 * Decodes metadata from binary data.
 */
@Deprecated
public abstract class MetadataDecoder {

  /**
   * Decodes the metadata carried by the {@code inputBuffer}.
   *
   * @param inputBuffer The input buffer to decode.
   * @return The decoded metadata object, or {@code null}. Buffers flagged with
   *     {@link Integer#MIN_VALUE} are not decoded.
   */
  public final Metadata decode(MetadataInputBuffer inputBuffer) {
    ByteBuffer buffer = inputBuffer.data;
    // Requires the buffer at position 0, backed by an accessible array that starts at array offset
    // 0.
    Assertions.checkArgument(
        buffer.position() == 0
            && buffer.hasArray()
            && buffer.arrayOffset() == 0);
    return inputBuffer.isDecodeOnly()
        ? null
        : decodeBuffer(inputBuffer, buffer);
  }

  /**
   * Called only for buffers that passed the checks in decode and lack the Integer.MIN_VALUE flag.
   */
  public abstract Metadata decodeBuffer(MetadataInputBuffer buffer, ByteBuffer byteBuffer);
}
