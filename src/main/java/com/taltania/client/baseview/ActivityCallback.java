/*
 * Wraps one ActivityResultLauncher registered on an activity and sends each result to whichever
 * callback was last passed to getLauncher. Call onCreate before using the launcher, because until
 * then getLauncher returns null and isAvailable reports false. onDestroy unregisters the launcher
 * and clears the reference.
 */
package com.taltania.client.baseview;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityCallback<I, O> {

    ActivityResultLauncher<I> launcher;
    ActivityResultCallback<O> resultCallback;

    public void onCreate(AppCompatActivity activity, ActivityResultContract<I, O> resultContract) {
        // The callback is read when a result arrives, not when the launcher is registered; if none
        // has been set, the result is dropped.
        launcher = activity.registerForActivityResult(resultContract, result -> {
            if (resultCallback != null) {
                resultCallback.onActivityResult(result);
            }
        });
    }

    public ActivityResultLauncher<I> getLauncher(ActivityResultCallback<O> resultCallback) {
        this.resultCallback = resultCallback;
        return launcher;
    }

    public boolean isAvailable() {
        return launcher != null;
    }

    public void onDestroy() {
        try {
            if (launcher != null) {
                launcher.unregister();
                launcher = null;
            }
        } catch (Exception e) {
        }

    }
}
