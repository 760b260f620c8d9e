package testutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Short media files made with Debian's ffmpeg under target/media (made once, then reused), and
 * what ffprobe reads from a file.
 */
public final class Media {
    private Media() {
    }

    /** Makes target/media/NAME with "ffmpeg -y ARGS... NAME" unless it exists. */
    public static File make(String name, String... args) {
        File out = new File("target/media", name).getAbsoluteFile();
        if (!out.exists()) {
            out.getParentFile().mkdirs();
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
            cmd.addAll(Arrays.asList(args));
            cmd.add(out.getPath());
            try {
                if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
                    throw new IllegalStateException("ffmpeg could not make " + name);
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** A video of SECONDS s at 160x120, 25 fps, a key frame each second, with a 440 Hz tone or silent. */
    public static File video(String name, int seconds, boolean audio) {
        String src = "testsrc=size=160x120:rate=25:duration=" + seconds;
        return audio
                ? make(name, "-f", "lavfi", "-i", src, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                        "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest")
                : make(name, "-f", "lavfi", "-i", src, "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p");
    }

    /** An mp3 tone of SECONDS s. */
    public static File tone(String name, double seconds, int hz) {
        return make(name, "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, "-c:a", "libmp3lame");
    }

    /** ffprobe's value of ENTRY (e.g. "format=duration", "stream=codec_type"), one line per stream. */
    public static String probe(String path, String entry) {
        File f = new File(path);
        return PROBED.computeIfAbsent(path + entry + f.length() + f.lastModified(),
                k -> run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", path).trim());
    }

    private static final java.util.Map<String, String> PROBED = new java.util.concurrent.ConcurrentHashMap<>();

    /** Duration of the file in seconds, or -1 when ffprobe cannot read one. */
    public static double seconds(String path) {
        try {
            return Double.parseDouble(probe(path, "format=duration"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Duration of the first stream of KIND ("v" or "a") in seconds. */
    public static double streamSeconds(String path, String kind) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", kind + ":0", "-show_entries",
                "stream=duration", "-of", "default=nw=1:nk=1", path).trim());
    }

    static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
            }
            p.waitFor();
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
