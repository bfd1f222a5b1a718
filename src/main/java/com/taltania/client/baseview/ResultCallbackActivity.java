/*
 * Adds navigation to the permission base, both plain starts and starts for a result, with results
 * delivered through a StartActivityForResult launcher registered in onCreate. Each path builds its
 * Intent through LauncherForResultBuilder, which for result calls also carries this activity's
 * launcher wrapper. The turned flag blocks repeat navigation: every instance method, and the
 * static turnPage when its context is this type, sets the flag and returns early while it is
 * already true. Nothing in this class clears it, so setTurned(false) is the way to allow the next
 * navigation.
 */
package com.taltania.client.baseview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.taltania.client.LauncherSetListener;

import java.io.Serializable;

public class ResultCallbackActivity extends PermissionsActivity {

    /**
     * While this is true, every navigation call on this activity returns without starting
     * anything.
     */
    protected boolean turned;


    //========= ResultCallback ============================================================
    public final ActivityCallback<Intent, ActivityResult> activityCallback = new ActivityCallback<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate registers the permission launcher first, so both launchers exist once
        // creation ends.
        super.onCreate(savedInstanceState);
        activityCallback.onCreate(ResultCallbackActivity.this, new ActivityResultContracts.StartActivityForResult());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the result launcher after the superclass has unregistered the permission
        // launcher.
        activityCallback.onDestroy();
    }

    public boolean isTurned() {
        return turned;
    }

    public void setTurned(boolean turned) {
        this.turned = turned;
    }


    //========= 跳转 ======================================================================
    public static final String EXTRA_FROM_PAGE = "from_page";//值为发出跳转的页面
    public static final String EXTRA_TO_PAGE = "to_page";//值为跳转到的页面

    public void turnPage(Class<? extends Activity> clz) {
        // An empty listener leaves the builder with only the target class set.
        turnPage(clz, builder -> {
        });
    }

    public void turnPage(Class<? extends Activity> clz, LauncherSetListener launcherSetListener) {
        turnPage(this, clz, launcherSetListener);
    }

    public void turnPage(Intent intent) {
        turnPage(this, intent);
    }

    public static void turnPage(Context context, Class<? extends Activity> clz) {
        turnPage(context, clz, null);
    }

    public static void turnPage(Context context, Class<? extends Activity> clz, LauncherSetListener launcherSetListener) {
        // This builder has no launcher wrapper, so only its intent is used, after the listener has
        // had a chance to add flags or extras.
        LauncherForResultBuilder launcherForResultBuilder = createLauncher(new Intent()).setClass(context, clz);
        if (launcherSetListener != null) {
            launcherSetListener.config(launcherForResultBuilder);
        }
        turnPage(context, launcherForResultBuilder.intent);
    }

    public static void turnPage(Context context, Intent intent) {
        // The double-start guard applies only to a ResultCallbackActivity context; any other
        // Context starts the activity on every call.
        if (context instanceof ResultCallbackActivity) {
            ResultCallbackActivity activity = ((ResultCallbackActivity) context);
            if (activity.turned) {
                return;
            }
            activity.turned = true;

        }
        ActivityUtils.startActivity(intent);
    }

    public void turnPageFoResult(Class<? extends Activity> clz, ActivityResultCallback<ActivityResult> resultCallback,
                                 LauncherSetListener launcherSetListener) {
        if (turned) {
            return;
        }
        turned = true;
        // This builder carries activityCallback, so launch hands resultCallback to it and the
        // outcome reaches that callback.
        LauncherForResultBuilder builder = createLauncherForResult().setClass(this, clz);
        if (launcherSetListener != null) {
            launcherSetListener.config(builder);
        }
        builder.launch(resultCallback);
    }

    public void turnPageFoResult(Class<? extends Activity> clz, ActivityResultCallback<ActivityResult> resultCallback) {
        turnPageFoResult(clz, resultCallback, null);
    }

    public void turnPageFoResult(Intent intent, ActivityResultCallback<ActivityResult> resultCallback) {
        if (turned) {
            return;
        }
        turned = true;
        // The caller's Intent object itself is stored and launched; a null one is replaced by an
        // empty Intent.
        LauncherForResultBuilder launcherForResultBuilder = createLauncherForResult(intent);
        launcherForResultBuilder.launch(resultCallback);
    }

    public LauncherForResultBuilder createLauncherForResult() {
        return createLauncherForResult(null);
    }

    public LauncherForResultBuilder createLauncherForResult(Intent intent) {
        LauncherForResultBuilder launcherForResultBuilder = ResultCallbackActivity.createLauncher(intent);
        // Attaching the wrapper is what lets launch start anything; builders made by
        // createLauncher alone keep it null, and launch then does nothing.
        launcherForResultBuilder.activityCallbackInner = activityCallback;
        return launcherForResultBuilder;
    }

    public static LauncherForResultBuilder createLauncher(Intent intent) {
        return new LauncherForResultBuilder(intent);
    }

    /**
     * Fluent holder of one Intent: each setter changes that same Intent and returns this, so calls
     * can chain before launch or getIntent.
     */
    public static class LauncherForResultBuilder {

        /**
         * 在{@link ResultCallbackActivity#createLauncherForResult(Intent)}赋值
         */
        ActivityCallback<Intent, ActivityResult> activityCallbackInner;

        private final Intent intent;

        /**
         * Private, so builders come only from createLauncher, either directly or through
         * createLauncherForResult.
         */
        private LauncherForResultBuilder(Intent intent) {
            super();
            this.intent = intent == null ? new Intent() : intent;
        }

        public Intent getIntent() {
            return intent;
        }

        public LauncherForResultBuilder setClass(Context packageContext, Class<? extends Activity> clz) {
            intent.setClass(packageContext, clz);
            return this;
        }

        public LauncherForResultBuilder fromPage(String fromPage) {
            // Stores the page name as a string extra under from_page; toPage below does the same
            // under to_page.
            return putExtra(EXTRA_FROM_PAGE, fromPage);
        }

        public LauncherForResultBuilder toPage(String toPage) {
            return putExtra(EXTRA_TO_PAGE, toPage);
        }

        public LauncherForResultBuilder addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, @Nullable String value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, boolean value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, int value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, long value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, float value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, @Nullable Parcelable value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, @Nullable Serializable value) {
            intent.putExtra(name, value);
            return this;
        }

        public LauncherForResultBuilder putExtra(@Nullable String name, @Nullable Bundle value) {
            intent.putExtra(name, value);
            return this;
        }

        /**
         * Copies every entry of extras into the Intent, alongside any extras already set.
         */
        public LauncherForResultBuilder putExtras(@NonNull Bundle extras) {
            intent.putExtras(extras);
            return this;
        }


        public void launch(ActivityResultCallback<ActivityResult> callback) {
            // getLauncher replaces the shared callback before launching, so only the most recent
            // launch's callback receives the next result.
            if (activityCallbackInner != null) {
                activityCallbackInner.getLauncher(callback).launch(intent);
            }
        }

    }
}
