// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg, retired, not served here): runs
// the audio commands the app gives it (an input, libmp3lame with -b:a or -qscale:a, -ar, -ac, the
// output) with jump3r, a Java port of LAME from Maven Central, and returns ffmpeg's code: 0 when
// done, 1 when the command can't be run. Like ffmpeg without -y, it won't overwrite an output.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import de.sciss.jump3r.Main;

public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";

    public static synchronized int execute(String command) {
        File upmixed = null;
        try {
            List<String> args = parseArguments(command);
            String input = null;
            String output = null;
            boolean overwrite = false;
            int channels = 0;
            List<String> lame = new ArrayList<>();
            lame.add("--silent");
            lame.add("--noreplaygain");
            for (int i = 0; i < args.size(); i++) {
                String arg = args.get(i);
                switch (arg) {
                    case "-y":
                        overwrite = true;
                        break;
                    case "-i":
                        input = args.get(++i);
                        break;
                    case "-codec:a":
                    case "-c:a":
                    case "-acodec": {
                        String codec = args.get(++i);
                        if (!codec.equals("libmp3lame") && !codec.equals("mp3")) return fail("codec " + codec + " not available");
                        break;
                    }
                    case "-b:a":
                    case "-ab": {
                        String rate = args.get(++i).toLowerCase(Locale.ROOT);
                        int kbps = rate.endsWith("k") ? Integer.parseInt(rate.substring(0, rate.length() - 1))
                                : Integer.parseInt(rate) / 1000;
                        lame.add("-b");
                        lame.add(String.valueOf(kbps));
                        break;
                    }
                    case "-qscale:a":
                    case "-q:a":
                        lame.add("-V");
                        lame.add(args.get(++i));
                        break;
                    case "-ar":
                        lame.add("--resample");
                        lame.add(String.valueOf(Integer.parseInt(args.get(++i)) / 1000.0));
                        break;
                    case "-ac":
                        channels = Integer.parseInt(args.get(++i));
                        lame.add("-m");
                        lame.add(channels == 1 ? "m" : "j");
                        break;
                    default:
                        if (arg.startsWith("-")) return fail("option " + arg + " not available");
                        output = arg;
                }
            }
            if (input == null || output == null) return fail("an input and an output are needed");
            if (new File(output).exists() && !overwrite) return fail("File '" + output + "' already exists. Exiting.");
            if (isMp3(input)) {
                lame.add("--mp3input");
            } else if (channels > 1) {
                upmixed = withChannels(new File(input), channels);
                if (upmixed != null) input = upmixed.getPath();
            }
            lame.add(input);
            lame.add(output);
            int code = new Main().run(lame.toArray(new String[0]));
            return code == 0 && new File(output).isFile() ? 0 : fail("encoder returned " + code);
        } catch (Exception e) {
            return fail(String.valueOf(e));
        } finally {
            if (upmixed != null) upmixed.delete();
        }
    }

    private static int fail(String message) {
        Log.e(TAG, message);
        return 1;
    }

    /** Splits the command at spaces, keeping what stands in single or double quotes together. */
    private static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else current.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == ' ') {
                if (current.length() > 0) args.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) args.add(current.toString());
        return args;
    }

    private static boolean isMp3(String path) throws IOException {
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < 3) return false;
        }
        return (head[0] == 'I' && head[1] == 'D' && head[2] == '3') || ((head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0);
    }

    /** LAME keeps a mono input mono: for -ac 2 the samples of a PCM WAV are copied to each channel first. */
    private static File withChannels(File wav, int channels) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat format = in.getFormat();
            if (format.getChannels() >= channels || format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) return null;
            byte[] pcm = in.readAllBytes();
            int sampleBytes = format.getSampleSizeInBits() / 8;
            int inFrame = sampleBytes * format.getChannels();
            int frames = pcm.length / inFrame;
            byte[] out = new byte[frames * sampleBytes * channels];
            for (int f = 0; f < frames; f++) {
                for (int c = 0; c < channels; c++) {
                    int from = f * inFrame + Math.min(c, format.getChannels() - 1) * sampleBytes;
                    System.arraycopy(pcm, from, out, (f * channels + c) * sampleBytes, sampleBytes);
                }
            }
            AudioFormat stereo = new AudioFormat(format.getEncoding(), format.getSampleRate(), format.getSampleSizeInBits(),
                    channels, sampleBytes * channels, format.getFrameRate(), format.isBigEndian());
            File tmp = File.createTempFile("ffmpeg", ".wav");
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(out), stereo, frames), AudioFileFormat.Type.WAVE, tmp);
            return tmp;
        }
    }
}
