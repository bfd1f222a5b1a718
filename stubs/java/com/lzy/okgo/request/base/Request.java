// Stand-in for OkGo 3.x's com.lzy.okgo.request.base.Request: what GET and POST requests share
// (url, tag, headers, parameters) and execute, which runs the request on OkHttp and hands the
// outcome to the callback on the main looper in OkGo's order: onStart, then onSuccess or onError,
// then onFinish. As in OkGo, a 404 or 5xx answer is an error; any other answer is converted by the
// callback (a failed conversion is an error too).
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A header whose value is null is left out, as OkGo's HttpHeaders does. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    /** A parameter whose value is null is left out, as OkGo's HttpParams does. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    /** The OkHttp request to send; progress of a body goes to the callback through delivery. */
    protected abstract okhttp3.Request generateRequest(AbsCallback<T> callback, Handler delivery) throws IOException;

    public void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            callback.onStart(this);
            okhttp3.Request request;
            try {
                request = generateRequest(callback, delivery);
            } catch (Throwable e) {
                deliver(delivery, callback, Response.error(e, null));
                return;
            }
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(delivery, callback, Response.error(e, null));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    try (okhttp3.Response closing = raw) {
                        int code = raw.code();
                        if (code == 404 || code >= 500) {
                            deliver(delivery, callback, Response.error(
                                    new IOException("network error! http response code is " + code), raw));
                            return;
                        }
                        deliver(delivery, callback, Response.success(callback.convertResponse(raw), raw));
                    } catch (Throwable e) {
                        deliver(delivery, callback, Response.error(e, raw));
                    }
                }
            });
        });
    }

    private void deliver(Handler delivery, AbsCallback<T> callback, Response<T> response) {
        delivery.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
