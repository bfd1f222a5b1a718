/*
 * Robolectric tests that run DefaultTranslationViewModel's features request against the shared
 * MockWebServer and check the ResultDState it posts. await idles the main looper in a loop until
 * the LiveData holds a state other than Loading. Each request gets one enqueued reply. The replies
 * cover a success whose encrypted data is handed over unchanged, a server error code, and a
 * dropped connection.
 */
package com.taltania.client.api

import android.os.Looper
import androidx.lifecycle.LiveData
import com.taltania.client.TestServer
import com.taltania.client.baseview.DefaultTranslationViewModel
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.state.ResultDState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestTest {

    private val server = TestServer.server

    /**
     * The reply arrives off the main thread and is posted through the main looper, so the looper
     * is idled repeatedly; a null or Loading value keeps it waiting for up to 10 s.
     */
    private fun <T> await(live: LiveData<ResultDState<T>>): ResultDState<T> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            live.value?.takeIf { it !is ResultDState.Loading }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    @Test
    fun successHandsOverTheEncryptedDataFromTheServersPath() {
        val json = """{"is_show_aizj":true,"is_show_pjtc":false}"""
        // Any newline in the encrypted text is written as \n so that the reply body stays valid
        // JSON.
        val data = AesUtils.aesEncrypt(json).replace("\n", "\\n")
        server.enqueue(MockResponse().setBody("""{"code":"YFF0","data":"$data","m5":"","msg":"ok","spareData":null}"""))
        val vm = DefaultTranslationViewModel()
        vm.getFeaturesFun()

        val state = await(vm.featuresData) as ResultDState.Success
        assertEquals(json, AesUtils.aesDecrypt(state.data))
        assertEquals("/jifanyi/features", server.takeRequest().path)
    }

    @Test
    fun serverCodeAndNetworkFailureReachTheErrorState() {
        server.enqueue(MockResponse().setBody("""{"code":"YFF004","data":null,"m5":"","msg":"余额不足","spareData":null}"""))
        val vm = DefaultTranslationViewModel()
        vm.getFeaturesFun()
        val error = (await(vm.featuresData) as ResultDState.Error).error
        assertEquals("YFF004", error.errCode)
        assertEquals("余额不足", error.errorMsg)

        // DISCONNECT_AT_START drops the connection before any reply, so the call fails with an
        // IOException, which request maps to code "1002".
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        // Cleared so that await cannot return the earlier Error before the new request posts its
        // result.
        vm.featuresData.value = null
        vm.getFeaturesFun()
        assertEquals("1002", (await(vm.featuresData) as ResultDState.Error).error.errCode)
    }
}
