// Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls), which no registry here
// serves: the factory DefaultMediaSourceFactory loads by name for an HLS item. It reads the playlist
// through the factory's data source (a master playlist's first variant, then that media playlist)
// and plays the segments in order, one ProgressiveMediaSource each, concatenated. Playlists are
// read once (no live reload); a playlist that fails to load is the source's error. Each segment is a
// period, and media3 merges side-loaded subtitles only with a one-period source.
package androidx.media3.exoplayer.hls;

import android.net.Uri;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.CompositeMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.ParsingLoadable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class HlsMediaSource extends CompositeMediaSource<Void>
        implements Loader.Callback<ParsingLoadable<ConcatenatingMediaSource2.Builder>> {

    public static final class Factory implements MediaSource.Factory {
        private final DataSource.Factory dataSourceFactory;
        private final ProgressiveMediaSource.Factory segmentFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
            segmentFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            segmentFactory.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            segmentFactory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_HLS};
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            Assertions.checkNotNull(mediaItem.localConfiguration);
            return new HlsMediaSource(mediaItem, dataSourceFactory, segmentFactory);
        }
    }

    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;
    private final ProgressiveMediaSource.Factory segmentFactory;
    private Loader loader;
    private MediaSource segments;

    private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory, ProgressiveMediaSource.Factory segmentFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.segmentFactory = segmentFactory;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        loader = new Loader("HlsMediaSource");
        loader.startLoading(new ParsingLoadable<>(dataSourceFactory.createDataSource(), mediaItem.localConfiguration.uri,
                C.DATA_TYPE_MANIFEST, this::parse), this, 0);
    }

    /** The segments of a media playlist, or of a master playlist's first variant. */
    private ConcatenatingMediaSource2.Builder parse(Uri uri, InputStream in) throws IOException {
        ConcatenatingMediaSource2.Builder builder = new ConcatenatingMediaSource2.Builder().setMediaItem(mediaItem);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String tag = "";
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            // Tags other than these two are ignored, so EXT-X-KEY encryption, EXT-X-BYTERANGE
            // ranges, EXT-X-MAP initialization segments and EXT-X-MEDIA alternate renditions have
            // no effect in this stub, unlike media3's HLS parser, which handles them.
            if (line.startsWith("#EXT-X-STREAM-INF") || line.startsWith("#EXTINF:")) {
                tag = line;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                Uri next = UriUtil.resolveToUri(uri.toString(), line);
                if (tag.startsWith("#EXT-X-STREAM-INF")) {
                    return ParsingLoadable.load(dataSourceFactory.createDataSource(), this::parse, next, C.DATA_TYPE_MANIFEST);
                }
                long durationMs = tag.isEmpty() ? C.TIME_UNSET : Math.round(Double.parseDouble(tag.substring(8).split(",")[0]) * 1000);
                builder.add(segmentFactory.createMediaSource(MediaItem.fromUri(next)), durationMs);
                tag = "";
            }
        }
        return builder;
    }

    @Override
    public void onLoadCompleted(ParsingLoadable<ConcatenatingMediaSource2.Builder> loadable, long elapsedRealtimeMs, long loadDurationMs) {
        segments = loadable.getResult().build();
        prepareChildSource(null, segments);
    }

    @Override
    public void onLoadCanceled(ParsingLoadable<ConcatenatingMediaSource2.Builder> loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {}

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<ConcatenatingMediaSource2.Builder> loadable, long elapsedRealtimeMs,
            long loadDurationMs, IOException error, int errorCount) {
        // A failed playlist load is never retried here, and the policy given to
        // setLoadErrorHandlingPolicy reaches only the segment sources; media3's HLS source also
        // applies that policy to its playlist loads and retries them.
        return Loader.DONT_RETRY_FATAL;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (loader != null) loader.maybeThrowError();
        super.maybeThrowSourceInfoRefreshError();
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return segments.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        segments.releasePeriod(mediaPeriod);
    }

    @Override
    protected void releaseSourceInternal() {
        super.releaseSourceInternal();
        loader.release();
        loader = null;
        segments = null;
    }
}
