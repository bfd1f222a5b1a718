/*
 * Logs the permanently and temporarily denied permission lists as one debug line, changing no
 * state.
 */
package com.taltania.client.view.home

import android.util.Log

object PermissionDeniedLogger : (List<String>, List<String>) -> Unit {
    override fun invoke(deniedForever: List<String>, denied: List<String>) {
        Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")
    }
}
