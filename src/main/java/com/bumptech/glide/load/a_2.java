/*
 * Asks each ImageHeaderParser, in list order, for an image's orientation or type and returns the
 * first answer other than the unknown value, -1 or UNKNOWN. The stream methods mark the stream
 * once and reset it after every parser, so each parser reads from the same start. The buffer
 * method calls E3.a_2.c on the buffer after every parser. A null input or an empty parser list
 * yields the unknown value.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import l3.b_2;

import r3.z_2;

public final class a_2 {

  public static int a(final List<ImageHeaderParser> parsers, InputStream is, final b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // A stream without mark support is wrapped in z_2 with byteArrayPool before mark is called.
    if (!is.markSupported()) {
      is = new z_2(is, byteArrayPool);
    }
    // 5 MiB read limit while parsers inspect the header
    is.mark(5242880);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      final int orientation;
      try {
        orientation = parser.b(is, byteArrayPool);
      } finally {
        // Reset runs even when a parser throws, returning the stream to the mark before the
        // exception propagates.
        is.reset();
      }

      // -1 means this parser had no answer; the first other value wins and later parsers are not
      // asked.
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  public static ImageHeaderParser.ImageType b(final List<ImageHeaderParser> imageHeaderParsers,
      InputStream is, final b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new z_2(is, byteArrayPool);
    }
    // 5 MiB read limit while parsers inspect the header
    is.mark(5242880);
    for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
      final ImageHeaderParser parser = imageHeaderParsers.get(i);
      final ImageHeaderParser.ImageType type;
      try {
        type = parser.d(is);
      } finally {
        is.reset();
      }
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType c(
      final List<ImageHeaderParser> imageHeaderParsers, final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
      final ImageHeaderParser parser = imageHeaderParsers.get(i);
      final ImageHeaderParser.ImageType type;
      try {
        type = parser.a(byteBuffer);
      } finally {
        // Called after every parser, whether it returned or threw.
        E3.a_2.c(byteBuffer);
      }

      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
