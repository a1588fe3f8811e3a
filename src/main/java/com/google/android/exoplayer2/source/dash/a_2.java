package com.google.android.exoplayer2.source.dash;

import java.util.ArrayList;

import bindings.EmptyLayoutBinding;
import bindings.TransferCallback;
import focus.EpisodeFocusDelegate;
import manifest.Manifest;
import playlist.PlaylistState;
import tasks.TaskRepository;
import tracks.TrackGroupList;

@Deprecated
public interface a_2 extends TaskRepository {

  interface a_3 {
    /**
     * The interface has no state, so every input arrives through this call's arguments.
     */
    c_2 a(
        EmptyLayoutBinding layoutBinding,
        Manifest manifest,
        TrackGroupList trackGroups,
        int periodIndex,
        int[] trackIndices,
        PlaylistState playlist,
        int trackType,
        long elapsedRealtimeOffsetMs,
        boolean enableEventMessageTrack,
        ArrayList closedCaptionTrackFormats,
        d_2.c_2 playerEmsgCallback,
        TransferCallback transferListener,
        EpisodeFocusDelegate episodeFocusDelegate);
  }

  void b(PlaylistState newManifest);

  void c(Manifest trackSelection, int pos);
}
