// Stand-in for zxing-lite's CaptureActivity (com.github.jenly1314:zxing-lite, whose CameraX preview
// can't run under Robolectric): the screen that scans a code. It shows getLayoutId()'s layout (the
// stand-in has none of its own), asks for the camera permission, and scans with CameraScan;
// onScanResultCallback gets each result (false lets CameraScan finish with it).
package com.king.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.zxing.Result;

public class CaptureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback {
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0x86;

    private CameraScan mCameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) setContentView(layoutId);
        initUI();
    }

    public void initUI() {
        initCameraScan();
        startCamera();
    }

    public void initCameraScan() {
        mCameraScan = new CameraScan(this);
        mCameraScan.setOnScanResultCallback(this);
    }

    public void startCamera() {
        if (mCameraScan == null) return;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCameraScan.startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST_CODE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCameraScan != null) mCameraScan.release();
        super.onDestroy();
    }

    /** The layout to show; 0 shows none. */
    public int getLayoutId() {
        return 0;
    }

    public CameraScan getCameraScan() {
        return mCameraScan;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        return false;
    }
}
