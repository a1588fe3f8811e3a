package media.metadata;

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
    ByteBuffer buffer = inputBuffer.c;
    // Requires the buffer at position 0, backed by an accessible array that starts at array offset
    // 0.
    t5.a_2.b(
        buffer.position() == 0
            && buffer.hasArray()
            && buffer.arrayOffset() == 0);
    return inputBuffer.h(Integer.MIN_VALUE)
        ? null
        : decodeBuffer(inputBuffer, buffer);
  }

  /**
   * Called only for buffers that passed the checks in decode and lack the Integer.MIN_VALUE flag.
   */
  public abstract Metadata decodeBuffer(MetadataInputBuffer buffer, ByteBuffer byteBuffer);
}
