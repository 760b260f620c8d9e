// Stand-in for com.arthenica.mobileffmpeg.FFmpeg (mobile-ffmpeg 4.x): instead of the bundled native
// ffmpeg it runs the host's /usr/bin/ffmpeg (Debian's ffmpeg package) with the same arguments.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FFmpeg {
    private static final String FFMPEG_BINARY = "/usr/bin/ffmpeg";
    private static final Set<Process> running = new HashSet<>();
    private static final Set<Process> cancelled = new HashSet<>();

    private FFmpeg() {
    }

    /**
     * Runs ffmpeg with the arguments and waits for it. Each output line goes to the enabled log
     * callback as it comes; the whole output is kept for Config.getLastCommandOutput().
     *
     * @return ffmpeg's exit code, or Config.RETURN_CODE_CANCEL when cancel() ended it
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG_BINARY);
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        Process process = null;
        int returnCode;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            synchronized (FFmpeg.class) {
                running.add(process);
            }
            // No input: a question such as "Overwrite? [y/N]" is answered with end of input.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine also ends a line at '\r', which ffmpeg uses for its progress lines.
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                LogCallback callback = Config.logCallbackFunction;
                if (callback != null) {
                    callback.apply(new LogMessage(line));
                }
            }
            returnCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
            returnCode = 1;
        }
        synchronized (FFmpeg.class) {
            running.remove(process);
            if (cancelled.remove(process)) {
                returnCode = Config.RETURN_CODE_CANCEL;
            }
        }
        Config.lastCommandOutput = output.toString();
        return returnCode;
    }

    /**
     * Ends the running ffmpeg; its execute call then returns Config.RETURN_CODE_CANCEL.
     */
    public static synchronized void cancel() {
        for (Process process : running) {
            cancelled.add(process);
            process.destroy();
        }
    }
}
