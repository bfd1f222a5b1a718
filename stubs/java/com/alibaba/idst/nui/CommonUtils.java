// Stand-in for the Alibaba NUI SDK's CommonUtils (vendor AAR, in no registry): the engine's work
// folder. The stand-in engine (NativeNui, on espeak-ng) has no model files to copy into it.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }

    /** Makes the work folder; true when it is there. */
    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
