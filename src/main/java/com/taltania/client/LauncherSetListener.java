/*
 * Single-method callback that receives the builder before navigation, so it can change that
 * builder in place.
 */
package com.taltania.client;

import com.taltania.client.baseview.ResultCallbackActivity;

/**
 * Description : 在跳转页面时使用，按照需求加参数
 */
public interface LauncherSetListener {
    void config(ResultCallbackActivity.LauncherForResultBuilder builder);
}
