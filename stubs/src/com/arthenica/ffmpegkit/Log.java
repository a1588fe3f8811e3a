// Stand-in for FFmpegKit's Log (ffmpeg-kit is served by no registry here): one line of ffmpeg output.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
