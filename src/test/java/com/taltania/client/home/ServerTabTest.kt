/*
 * Checks that choosing the server item in MainActivity's bottom navigation attaches ServerFragment
 * and that its web view loads agentServices under the test server's base URL, read back from the
 * web view shadow's last loaded URL.
 */
package com.taltania.client.home

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.AppServer
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.view.server.ServerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerTabTest {

    @Test
    fun theServerTabShowsTheServicesPage() {
        val base = AppServer.server.baseUrl
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_server
        // single() fails unless exactly one ServerFragment is attached after the tab switch.
        val server = main.supportFragmentManager.fragments.single { it is ServerFragment } as ServerFragment
        assertEquals("$base/agentServices", shadowOf(server.mDatabind.webviewServer).lastLoadedUrl)
    }
}
