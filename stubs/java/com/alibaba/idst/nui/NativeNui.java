// Stand-in for the Alibaba NUI SDK's NativeNui text-to-speech (vendor AAR with native code, in no
// registry; its cloud can't be reached here): speaks with Debian's espeak-ng (Mandarin voice for
// text with Chinese characters, English otherwise) and hands the audio to the callback as NUI does,
// on the engine's own thread: TTS_EVENT_START, 16-bit mono PCM chunks at the "sample_rate" asked
// for (with their level), then TTS_EVENT_END, or TTS_EVENT_ERROR with "error_msg" set.
package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeNui {
    private static final int ERROR = -1;
    private static final int CHUNK_MS = 100;

    private final Map<String, String> params = new HashMap<>();
    private INativeTtsCallback callback;
    private ExecutorService engine;

    public NativeNui(Constants.ModeType mode) {
    }

    public String GetVersion() {
        return "nui-stand-in-espeak-ng";
    }

    /** Starts the engine; the ticket must be the JSON user context with an existing "workspace". */
    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        try {
            if (!new File(new JSONObject(ticket).getString("workspace")).isDirectory()) {
                return error("workspace not found");
            }
        } catch (JSONException e) {
            return error("bad ticket: " + e.getMessage());
        }
        this.callback = callback;
        if (engine == null) engine = Executors.newSingleThreadExecutor();
        params.put("sample_rate", "16000");
        return 0;
    }

    public synchronized int setparamTts(String param, String value) {
        params.put(param, value);
        return 0;
    }

    public synchronized String getparamTts(String param) {
        return params.get(param);
    }

    /** Characters as the engine counts them: one a code point. */
    public int getUtf8CharsNum(String text) {
        return text.codePointCount(0, text.length());
    }

    /** Queues the text; its audio and events come through the callback. An empty task id gets one. */
    public synchronized int startTts(String priority, String taskId, String text) {
        if (engine == null) return error("engine not initialized");
        String task = taskId == null || taskId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : taskId;
        INativeTtsCallback target = callback;
        int rate = Integer.parseInt(params.get("sample_rate"));
        engine.execute(() -> speak(target, task, text, rate));
        return 0;
    }

    public synchronized int tts_release() {
        if (engine != null) engine.shutdownNow();
        engine = null;
        callback = null;
        return 0;
    }

    private void speak(INativeTtsCallback target, String task, String text, int rate) {
        target.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, task, 0);
        short[] pcm;
        try {
            pcm = espeak(text, rate);
        } catch (IOException | InterruptedException e) {
            error(e.getMessage());
            target.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, task, ERROR);
            return;
        }
        int chunk = rate * CHUNK_MS / 1000;
        for (int start = 0; start < pcm.length && !Thread.currentThread().isInterrupted(); start += chunk) {
            int end = Math.min(pcm.length, start + chunk);
            ByteBuffer bytes = ByteBuffer.allocate((end - start) * 2).order(ByteOrder.LITTLE_ENDIAN);
            double sum = 0;
            for (int i = start; i < end; i++) {
                bytes.putShort(pcm[i]);
                sum += (double) pcm[i] * pcm[i];
            }
            target.onTtsDataCallback("", 0, bytes.array());
            target.onTtsVolCallback((int) Math.min(100, Math.round(Math.sqrt(sum / (end - start)) * 100 / 32768)));
        }
        target.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, task, 0);
    }

    private synchronized int error(String message) {
        params.put("error_msg", message);
        return ERROR;
    }

    /** The text spoken by espeak-ng, as 16-bit samples at the given rate. */
    private static short[] espeak(String text, int rate) throws IOException, InterruptedException {
        String voice = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "cmn" : "en";
        Process process = new ProcessBuilder("espeak-ng", "--stdout", "-v", voice).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        try (InputStream out = process.getInputStream()) {
            out.transferTo(wav);
        }
        if (process.waitFor() != 0) throw new IOException("espeak-ng exited with " + process.exitValue());
        ByteBuffer buffer = ByteBuffer.wrap(wav.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(12);
        int sourceRate = rate;
        while (buffer.remaining() >= 8) {
            int id = buffer.getInt();
            int size = buffer.getInt();
            if (id == 0x20746d66) { // "fmt "
                sourceRate = buffer.getInt(buffer.position() + 4);
            } else if (id == 0x61746164) { // "data": espeak-ng streams it with an unknown size
                short[] source = new short[buffer.remaining() / 2];
                buffer.asShortBuffer().get(source);
                return resample(source, sourceRate, rate);
            }
            buffer.position(buffer.position() + size);
        }
        throw new IOException("espeak-ng gave no audio");
    }

    /** Linear interpolation from one sample rate to another. */
    private static short[] resample(short[] source, int from, int to) {
        if (from == to || source.length == 0) return source;
        short[] out = new short[(int) ((long) source.length * to / from)];
        for (int i = 0; i < out.length; i++) {
            double at = (double) i * from / to;
            int j = (int) at;
            double frac = at - j;
            int next = Math.min(j + 1, source.length - 1);
            out[i] = (short) Math.round(source[j] * (1 - frac) + source[next] * frac);
        }
        return out;
    }
}
