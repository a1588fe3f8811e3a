// Stand-in for FFmpegKit's ReturnCode (ffmpeg-kit is served by no registry here): the exit code of
// the ffmpeg process, 0 on success and 255 when cancelled.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
