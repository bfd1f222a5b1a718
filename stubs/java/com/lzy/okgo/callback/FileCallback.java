// Stand-in for OkGo 3.x's com.lzy.okgo.callback.FileCallback: writes the body of the answer to
// destFileDir/destFileName (OkGo's defaults when they are null: the download folder of external
// storage, the last segment of the url), telling downloadProgress on the main looper as it goes.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirName = destFileDir != null && !destFileDir.isEmpty() ? destFileDir
                : Environment.getExternalStorageDirectory() + File.separator + "download";
        // With no name given, the name comes only from the last segment of the url. OkGo's
        // FileCallback first takes it from the Content-Disposition header of the answer and falls
        // back to the url only when that header gives none.
        String fileName = destFileName != null && !destFileName.isEmpty() ? destFileName
                : response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        File dir = new File(dirName);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        File file = new File(dir, fileName);
        if (file.exists() && !file.delete()) throw new IOException("can't replace " + file);
        ResponseBody body = response.body();
        if (body == null) return null;
        Handler delivery = OkGo.getInstance().getDelivery();
        long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 300) {
                    lastReport = now;
                    report(delivery, current, total);
                }
            }
        }
        report(delivery, current, total < 0 ? current : total);
        return file;
    }

    private void report(Handler delivery, long current, long total) {
        Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? current * 1f / total : 0f;
        delivery.post(() -> downloadProgress(progress));
    }
}
