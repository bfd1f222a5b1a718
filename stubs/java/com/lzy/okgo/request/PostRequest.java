// Stand-in for OkGo 3.x's com.lzy.okgo.request.PostRequest: a POST whose body is, as in OkGo, the
// string given to upJson, else a form of the parameters, else (with files, or isMultipart(true)) a
// multipart form of the parameters and files. The callback hears how far the body has been sent.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private final List<FilePart> files = new ArrayList<>();
    private boolean isMultipart;
    private String content;
    private MediaType mediaType;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        return params(key, file, file.getName());
    }

    public PostRequest<T> params(String key, File file, String fileName) {
        return params(key, file, fileName, guessMediaType(fileName));
    }

    public PostRequest<T> params(String key, File file, String fileName, MediaType contentType) {
        if (key != null) files.add(new FilePart(key, file, fileName, contentType));
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.content = json;
        this.mediaType = MEDIA_TYPE_JSON;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(AbsCallback<T> callback, Handler delivery) {
        RequestBody body = new ProgressBody(generateRequestBody(), callback, delivery);
        return new okhttp3.Request.Builder().url(url).headers(Headers.of(headers)).tag(tag).post(body).build();
    }

    private RequestBody generateRequestBody() {
        if (content != null) return RequestBody.create(content, mediaType);
        if (files.isEmpty() && !isMultipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) form.add(param.getKey(), param.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (FilePart part : files) {
            multipart.addFormDataPart(part.key, part.fileName, RequestBody.create(part.file, part.contentType));
        }
        return multipart.build();
    }

    private static MediaType guessMediaType(String fileName) {
        String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    private static final class FilePart {
        final String key;
        final File file;
        final String fileName;
        final MediaType contentType;

        FilePart(String key, File file, String fileName, MediaType contentType) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    /** Counts the bytes written and reports them on the main looper, at most every 300 ms and at the end. */
    private final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<T> callback;
        private final Handler delivery;

        ProgressBody(RequestBody delegate, AbsCallback<T> callback, Handler delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 300 || written == total) {
                        lastReport = now;
                        Progress progress = new Progress();
                        progress.currentSize = written;
                        progress.totalSize = total;
                        progress.fraction = total > 0 ? written * 1f / total : 0f;
                        delivery.post(() -> callback.uploadProgress(progress));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
