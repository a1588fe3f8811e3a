// Stand-in for FFmpegKit's LogCallback (ffmpeg-kit is served by no registry here).
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
