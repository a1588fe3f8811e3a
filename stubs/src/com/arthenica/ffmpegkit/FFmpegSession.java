// Stand-in for FFmpegKit's FFmpegSession (ffmpeg-kit is served by no registry here): one ffmpeg
// command, its callbacks, its output and its return code; FFmpegKitConfig runs it.
package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    final String[] arguments;
    final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final long sessionId = NEXT_ID.getAndIncrement();
    private final StringBuffer output = new StringBuffer();
    volatile ReturnCode returnCode;

    private FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                          LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public static FFmpegSession create(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                       LogCallback logCallback, StatisticsCallback statisticsCallback) {
        return new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Null until ffmpeg has exited, and when it could not be started. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output.toString();
    }

    void addLine(String line) {
        output.append(line).append('\n');
        if (logCallback != null) {
            logCallback.apply(new Log(line));
        }
        if (statisticsCallback != null && (line.startsWith("frame=") || line.startsWith("size="))) {
            statisticsCallback.apply(new Statistics());
        }
    }
}
