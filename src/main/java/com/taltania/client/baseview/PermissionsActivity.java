/*
 * Base activity that owns a multiple-permission request launcher and offers static checks of
 * permission state. The launcher wrapper is registered in onCreate and unregistered in onDestroy,
 * so its life follows the activity's. The static helpers need no instance. isAllGranted reads the
 * granted map that a request returns, while the others query the context's current grants or the
 * system's rationale flag.
 */
package com.taltania.client.baseview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Map;

/**
 * Description : BaseActivity 还需要注册一个多权限请求的ActivityResultLauncher对象.
 */
public abstract class PermissionsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering during onCreate meets the AndroidX rule that result launchers must be
        // registered before the activity is started.
        permissionsCallback.onCreate(PermissionsActivity.this, new ActivityResultContracts.RequestMultiplePermissions());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionsCallback != null) {
            permissionsCallback.onDestroy();
        }
    }

    /**
     * Created along with the instance, so it already exists when onCreate registers it.
     */
    private final ActivityCallback<String[], Map<String, Boolean>> permissionsCallback = new ActivityCallback<>();

    private static final String[] PERMISSION_READ_WRITE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSION_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    public static final String[] PERMISSION_CALENDAR = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };

    public enum AndroidPermissionType {
        IMAGES, VIDEO, AUDIO, IMAGES_VIDEO, IMAGES_AUDIO, VIDEO_AUDIO, IMAGE_VIDEO_AUDIO, OTHER_READ_WRITE
    }

    /**
     * 是否可以全部允许
     *
     * @return 多功能权限申请是否结果
     */
    public static boolean isAllGranted(Map<String, Boolean> result) {
        // Starts true, so a null or empty map counts as all granted; the first null or false value
        // flips it and ends the loop. For example, {CAMERA=true, RECORD_AUDIO=false} gives false.
        boolean isAllGranted = true;
        if (result != null) {
            for (String key : result.keySet()) {
                Boolean granted = result.get(key);
                if (granted == null || !granted) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        return isAllGranted;
    }


    /**
     * @param activity       activity
     * @param permissionList permission
     * @return 判断断权限是否被永久禁用
     */
    public static boolean isPermissionDeniedAndNeverAsk(Activity activity, String[] permissionList) {
        // Only the first denied permission in array order decides the answer: the result is true
        // if the system would no longer show a rationale for it. An array that is all granted, or
        // empty, gives false.
        for (String permission : permissionList) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return false;
    }

    /**
     * @return 返回权限是否全部通过
     */
    public static boolean isPermissionGranted(Context context, String[] permissionList) {
        return PermissionsActivity.hasAllPermissions(context, permissionList);
    }

    /**
     * Check to see if we have the necessary permissions for this app.
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted instead of failing.
        if (context == null) return false;
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check to see if we have all the given permissions for this app.
     */
    public static boolean hasAllPermissions(Context context, String[] permissionList) {
        if (context == null) return false;
        boolean grant = true;
        // There is no early exit, so each entry is checked and a single denial makes the result
        // false; an empty array yields true.
        for (String permission : permissionList) {
            grant &= hasPermission(context, permission);
        }
        return grant;
    }

}
