/*
 * On a failed share-status request, resets the activity's share state to idle and still shows the
 * screen-share popup.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

class ShareStatusError(
    private val activity: SimultaneousModelNewOldActivity
) : (AppException) -> Unit {
    override fun invoke(e: AppException) {
        activity.currentShareState = SimultaneousModelNewOldActivity.ShareState.IDLE
        activity. showScreenSharePopup()
    }
}
