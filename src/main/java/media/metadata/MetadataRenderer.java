/*
 * Reads metadata samples from its stream, decodes them and hands each result to a MetadataOutput
 * once playback reaches its presentation time. render holds at most one decoded item in
 * pendingMetadata, with its time made relative to streamOffsetUs, until positionUs catches up.
 * collectEntries unpacks wrapped entries on the way. Delivery is either direct or through a
 * Handler to handleMessage. onStreamChanged creates the decoder and sets the offset, so it must
 * run before render; onDisabled and onPositionReset drop held state.
 */
package media.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.util.Assertions;

/**
 * A renderer for metadata.
 */
@Deprecated
public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {

  public final MetadataOutput output;
  public final Handler outputHandler;
  public final MetadataDecoderFactory decoderFactory;
  public MetadataDecoder decoder;
  public final MetadataInputBuffer inputBuffer;

  public boolean outputStreamEnded;
  public boolean inputStreamEnded;
  public long subsampleOffsetUs;
  public long streamOffsetUs;
  public Metadata pendingMetadata;

  public MetadataRenderer(
      MetadataOutput output,
      Looper looper) {
    super(5);
    decoderFactory = MetadataDecoderFactory.DEFAULT;
    this.output = output;
    // With no looper, output is called directly on the thread running render. Otherwise delivery goes
    // through handleMessage on that looper.
    this.outputHandler =
        looper == null
            ? null
            : new Handler(looper, /* callback= */ this);
    inputBuffer = new MetadataInputBuffer(1);
    // Stays unset until onStreamChanged runs, and toRelativeTimeUs checks that it is set.
    streamOffsetUs = -9223372036854775807L;
  }

  @Override
  public int supportsFormat(Format format) {
    // Supported formats report 4 when cryptoType is 0 and 2 otherwise; unsupported formats report
    // 0.
    if (decoderFactory.supportsFormat(format)) {
      return RendererCapabilities.create(
          format.cryptoType == 0
              ? 4
              : 2,
          0,
          0);
    } else {
      return RendererCapabilities.create(
          0,
          0,
          0);
    }
  }

  @Override
  public String getName() {
    return "MetadataRenderer";
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public boolean isEnded() {
    return outputStreamEnded;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    boolean renderNextMetadata = true;

    // Loops while each pass delivers an item, so several samples already due at positionUs all go
    // out in one call.
    while (renderNextMetadata) {
      // A new sample is read only when nothing is held, so render never decodes ahead by more than
      // one item.
      if (!inputStreamEnded && pendingMetadata == null) {
        inputBuffer.clear();
        FormatHolder formatHolder = getFormatHolder();
        formatHolder.clear();
        int result = readSource(formatHolder, inputBuffer, 0);
        // The -4 result fills inputBuffer with a sample or end of stream; the -5 result fills
        // formatHolder with a format; any other result leaves state unchanged.
        if (result == -4) {
          if (inputBuffer.isEndOfStream()) {
            inputStreamEnded = true;
          } else {
            // Copies the last format's subsample offset into the buffer so the decoder can read
            // it.
            inputBuffer.subsampleOffsetUs = subsampleOffsetUs;
            inputBuffer.flip();
            Metadata metadata = decoder.decode(inputBuffer);
            if (metadata != null) {
              ArrayList<Metadata.Entry> entries = new ArrayList<>(metadata.entries.length);
              collectEntries(metadata, entries);
              // A sample whose entries unpack to nothing is dropped rather than held.
              if (!entries.isEmpty()) {
                // The stored time is relative: a sample at timeUs 5000000 with streamOffsetUs
                // 1000000 is held at 4000000.
                pendingMetadata = new Metadata(toRelativeTimeUs(inputBuffer.timeUs), entries.toArray(new Metadata.Entry[0]));
              }
            }
          }
        } else if (result == -5) {
          Format format = formatHolder.format;
          subsampleOffsetUs = format.subsampleOffsetUs;
        }
      }

      renderNextMetadata = false;
      // The position is made relative the same way, so with 4000000 held and positionUs 3500000
      // (relative 2500000) the item keeps waiting.
      if (pendingMetadata != null && pendingMetadata.presentationTimeUs <= toRelativeTimeUs(positionUs)) {
        Metadata metadata = pendingMetadata;
        if (outputHandler != null) {
          outputHandler.obtainMessage(/* what= */ 0, metadata).sendToTarget();
        } else {
          output.onMetadata(metadata);
        }
        // Clearing the item lets the next pass read another sample that may also be due.
        pendingMetadata = null;
        renderNextMetadata = true;
      }
      // The output ends only after input has ended and the last held item has gone out.
      if (inputStreamEnded && pendingMetadata == null) {
        outputStreamEnded = true;
      }
    }
  }

  @Override
  public void onDisabled() {
    // Drops held metadata and the decoder. The offset goes back to unset, so time conversions fail
    // their check until onStreamChanged runs again.
    pendingMetadata = null;
    decoder = null;
    streamOffsetUs = -9223372036854775807L;
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) {
    // Held metadata belongs to the old position, so it is dropped and both end flags reset so that
    // reading resumes.
    pendingMetadata = null;
    inputStreamEnded = false;
    outputStreamEnded = false;
  }

  @Override
  public void onStreamChanged(
      Format[] formats, long offsetUs, long startPositionUs) {
    // Only the stream's first format chooses the decoder.
    decoder = decoderFactory.createDecoder(formats[0]);
      Metadata metadata = pendingMetadata;
      if (metadata != null) {
        // Rebases the held time from the old offset onto the new start: 500000 relative to offset
        // 1000000, with start 1200000, becomes 300000.
        long presentationTimeUs = metadata.presentationTimeUs + streamOffsetUs - startPositionUs;
        if (presentationTimeUs != metadata.presentationTimeUs) {
          metadata = new Metadata(presentationTimeUs, metadata.entries);
        }
        pendingMetadata = metadata;
      }
      // The offset must be set only after the rebase, which still needs the old value.
      streamOffsetUs = startPositionUs;
  }

  // Replaces entries that wrap decodable metadata by the entries decoded from them.
  public void collectEntries(Metadata metadata, ArrayList<Metadata.Entry> output) {
    // Recursion flattens nested wrapped metadata into output in entry order; entries with no
    // wrapped format, or an unsupported one, are kept unchanged.
    for (int i = 0; i < metadata.entries.length; i++) {
      Format wrappedMetadataFormat = metadata.entries[i].getWrappedMetadataFormat();
      if (wrappedMetadataFormat != null && decoderFactory.supportsFormat(wrappedMetadataFormat)) {
        MetadataDecoder wrappedMetadataDecoder =
            decoderFactory.createDecoder(wrappedMetadataFormat);

        byte[] wrappedMetadataBytes = metadata.entries[i].getWrappedMetadataBytes();
        // Reuses inputBuffer: it is cleared, sized for the bytes, filled and flipped into read
        // mode; the outer sample has already been decoded by this point.
        inputBuffer.clear();
        inputBuffer.ensureSpaceForWrite(wrappedMetadataBytes.length);
        ByteBuffer buffer = inputBuffer.data;
        buffer.put(wrappedMetadataBytes);
        inputBuffer.flip();

        Metadata inPlaceMetadata = wrappedMetadataDecoder.decode(inputBuffer);

        // A null result from a buffer flagged decode-only adds no entries.
        if (inPlaceMetadata != null) {
          collectEntries(inPlaceMetadata, output);
        }
      } else {
        output.add(metadata.entries[i]);
      }
    }
  }

  public long toRelativeTimeUs(long timeUs) {
    // The -9223372036854775807 unset marker in either the time or the offset makes checkState
    // throw IllegalStateException.
    Assertions.checkState(timeUs != -9223372036854775807L);
    Assertions.checkState(streamOffsetUs != -9223372036854775807L);
    return timeUs - streamOffsetUs;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // render only sends message 0; any other value throws.
    if (msg.what == 0) {
      // Runs on the looper given to the constructor.
      output.onMetadata((Metadata) msg.obj);
      return true;
    } else {
      throw new IllegalStateException();
    }
  }
}
