// Stands in for ffmpeg-kit's FFmpegSession (not served): one run of /usr/bin/ffmpeg with its output and
// exit code.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegSession {

    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final long sessionId = nextId.getAndIncrement();
    private final String[] arguments;
    private final StringBuffer output = new StringBuffer();
    private volatile ReturnCode returnCode;
    private Process process;
    private boolean cancelled;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** null until the run has ended. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output.toString();
    }

    void run(LogCallback log, StatisticsCallback statistics) {
        int code;
        try {
            Process started;
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
                command.addAll(Arrays.asList(arguments));
                started = process = new ProcessBuilder(command).redirectErrorStream(true).start();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its progress lines with '\r'
            while ((c = reader.read()) != -1) {
                if (c == '\n' || c == '\r') {
                    onLine(line, log, statistics);
                } else {
                    line.append((char) c);
                }
            }
            onLine(line, log, statistics);
            code = started.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
            code = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output.append(e).append('\n');
            code = 1;
        }
        synchronized (this) {
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : code);
        }
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) process.destroy();
    }

    private void onLine(StringBuilder line, LogCallback log, StatisticsCallback statistics) {
        if (line.length() == 0) return;
        String text = line.toString();
        line.setLength(0);
        output.append(text).append('\n');
        if (log != null) log.apply(new Log(text));
        Matcher m = TIME.matcher(text);
        if (statistics != null && m.find()) {
            double ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                    + Double.parseDouble(m.group(3))) * 1000;
            statistics.apply(new Statistics(ms));
        }
    }
}
