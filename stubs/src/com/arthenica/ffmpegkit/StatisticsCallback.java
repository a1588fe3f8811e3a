// Stand-in for FFmpegKit's StatisticsCallback (ffmpeg-kit is served by no registry here).
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
