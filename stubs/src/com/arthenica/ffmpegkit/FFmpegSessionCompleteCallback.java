// Stand-in for FFmpegKit's FFmpegSessionCompleteCallback (ffmpeg-kit is served by no registry here).
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
