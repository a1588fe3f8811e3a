// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit-*), which no registry here serves. Instead of a
// bundled native library it hands each session to the ffmpeg program (Debian's /usr/bin/ffmpeg,
// found on the PATH) in a separate process, so that extraction and muxing really happen.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FFmpegKitConfig {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<Long, Process> RUNNING = new ConcurrentHashMap<>();

    private FFmpegKitConfig() {
    }

    /** Splits a command line on spaces, keeping quoted parts (without their quotes) as one argument. */
    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArgument = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (c == ' ') {
                if (inArgument) {
                    arguments.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(current.toString());
        }
        return arguments.toArray(new String[0]);
    }

    /** Runs the session in the calling thread until ffmpeg exits. */
    public static void ffmpegExecute(FFmpegSession session) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(session.arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            RUNNING.put(session.getSessionId(), process);
            try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    // ffmpeg ends its progress lines with \r and its other lines with \n.
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                    } else if (line.length() > 0) {
                        session.addLine(line.toString());
                        line.setLength(0);
                    }
                }
                if (line.length() > 0) {
                    session.addLine(line.toString());
                }
            } catch (IOException e) {
                // The output closes when nativeFFmpegCancel stops the process.
            }
            session.returnCode = new ReturnCode(process.waitFor());
        } catch (IOException e) {
            session.addLine(e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            RUNNING.remove(session.getSessionId());
        }
    }

    /** Runs the session on a background thread, then calls its complete callback. */
    public static void asyncFFmpegExecute(FFmpegSession session) {
        EXECUTOR.execute(() -> {
            ffmpegExecute(session);
            if (session.completeCallback != null) {
                session.completeCallback.apply(session);
            }
        });
    }

    /** Stops a running session's ffmpeg, which then exits with code 255. */
    public static void nativeFFmpegCancel(long sessionId) {
        Process process = RUNNING.get(sessionId);
        if (process != null) {
            process.destroy();
        }
    }
}
