// Stand-in for FFmpegKit's Statistics (ffmpeg-kit is served by no registry here): marks one progress
// report of ffmpeg; the program reads none of its values.
package com.arthenica.ffmpegkit;

public class Statistics {
    Statistics() {
    }
}
