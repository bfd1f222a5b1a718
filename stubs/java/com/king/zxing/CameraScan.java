// Stand-in for zxing-lite's CameraScan (com.github.jenly1314:zxing-lite, whose CameraX preview can't
// run under Robolectric): scans the back camera's preview frames (android.hardware.Camera) with the
// served ZXing core, and hands the first code found to the callback on the main thread, with a beep
// and a vibration when asked for. When the callback doesn't take the result, the activity finishes
// with it as the SCAN_RESULT extra, as zxing-lite does. Auto zoom is kept but the camera doesn't zoom.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraScan {
    public static String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final AtomicBoolean busy = new AtomicBoolean();
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnScanResultCallback callback;
    private boolean playBeep;
    private boolean vibrate;
    private boolean needAutoZoom;
    private volatile boolean analyzing;
    private Camera camera;

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);
    }

    CameraScan(Activity activity) {
        this.activity = activity;
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public CameraScan setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        this.needAutoZoom = needAutoZoom;
        return this;
    }

    void startCamera() {
        camera = Camera.open();
        if (camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        analyzing = true;
        camera.setPreviewCallback((data, cam) -> {
            if (!analyzing || data == null || !busy.compareAndSet(false, true)) return;
            decoder.execute(() -> {
                try {
                    Result result = decode(data, size.width, size.height);
                    if (result != null) main.post(() -> deliver(result));
                } finally {
                    busy.set(false);
                }
            });
        });
        camera.startPreview();
    }

    void release() {
        analyzing = false;
        decoder.shutdownNow();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The code in an NV21 frame (its luminance plane comes first), or null. */
    private Result decode(byte[] nv21, int width, int height) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void deliver(Result result) {
        if (!analyzing) return;
        analyzing = false;
        if (playBeep) new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        if (vibrate) ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        if (callback == null || !callback.onScanResultCallback(result)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
            activity.finish();
        }
    }
}
