package com.google.android.exoplayer2.source.dash;

import java.util.ArrayList;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

@Deprecated
public interface a_2 extends ChunkSource {

  interface a_3 {
    /**
     * The interface has no state, so every input arrives through this call's arguments.
     */
    DefaultDashChunkSource a(
        LoaderErrorThrower layoutBinding,
        DashManifest manifest,
        BaseUrlExclusionList trackGroups,
        int periodIndex,
        int[] trackIndices,
        ExoTrackSelection playlist,
        int trackType,
        long elapsedRealtimeOffsetMs,
        boolean enableEventMessageTrack,
        ArrayList closedCaptionTrackFormats,
        PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgCallback,
        TransferListener transferListener,
        PlayerId episodeFocusDelegate);
  }

  void b(ExoTrackSelection newManifest);

  void c(DashManifest trackSelection, int pos);
}
