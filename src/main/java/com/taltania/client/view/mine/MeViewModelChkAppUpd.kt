/*
 * Checks for an app update by passing the installed version name from AppUtils to chkAppUpd and
 * returning the server's string response.
 */
package com.taltania.client.view.mine

import com.blankj.utilcode.util.AppUtils
import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun MeViewModel.chkAppUpdRequest(): BaseTranslationResponse<String> {

    return NetworkTranslationApi.getService().chkAppUpd(AppUtils.getAppVersionName())

}
