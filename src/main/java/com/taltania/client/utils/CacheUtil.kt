/*
 * Keeps the login flag, the user profile as a Gson JSON string, the token, the WeChat code and
 * some popup flags and texts in the MMKV store with ID "app". setUser keeps user, isLogin and
 * token in step. Every write to isLogin also blanks wxCode. The lazy mmkv field and the direct
 * MMKV.mmkvWithID("app") calls address the same store ID.
 */
package com.taltania.client.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.taltania.client.bean.UserInfo
import org.json.JSONObject

object CacheUtil {
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID("app") }

    /**
     * These JvmName values, and the ones on isLogin and token, stop the property accessors from
     * clashing on the JVM with the explicit getUser, isLogin, setIsLogin and getToken functions
     * below.
     */
    @get:JvmName("user")
    val user: UserInfo?
        get() {
            val userStr = mmkv.decodeString("user")
            // An absent or empty string, or JSON that Gson cannot parse, yields null.
            if (!TextUtils.isEmpty(userStr)) {
                try {
                    val gson = Gson()
                    return gson.fromJson(userStr, UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

    @get:JvmName("isLoginValue") @set:JvmName("setIsLoginValue")
    var isLogin: Boolean
        get() = MMKV.mmkvWithID("app").decodeBool("login", false)
        set(value) = MMKV.mmkvWithID("app").let {
            // This runs on every write, so both login and logout discard any stored WeChat code.
            it.encode("wxCode", "") // 清空微信授权码
            it.encode("login", value)
        }


    @get:JvmName("token")
    var token: String
        get() = MMKV.mmkvWithID("app").decodeString("token","")!!
        set(value) { MMKV.mmkvWithID("app").encode("token", value) }

    var wxCode: String
        get() = MMKV.mmkvWithID("app").decodeString("wxCode","")!!
        set(value) { MMKV.mmkvWithID("app").encode("wxCode", value) }

    fun setUser(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            mmkv.encode("user", "")
            isLogin = false
            token = ""
        } else {
            try {
                val gson = Gson()
                val userInfo = gson.fromJson(jsonObject.toString(), UserInfo::class.java)
                mmkv.encode("user", gson.toJson(userInfo))
                isLogin = true
                // isLogin is set before the token, and that write clears wxCode. If the parsed
                // user has no token, the previously stored token is kept rather than blanked.
                userInfo.user.token?.let { token = it  }
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse failure is handled exactly like a null object: the user, the login flag
                // and the token are all cleared.
                mmkv.encode("user", "")
                isLogin = false
                token = ""
            }
        }
    }


    // Callers read and write these in the Java accessor form.
    fun getUser(): UserInfo? = user
    fun isLogin(): Boolean = isLogin
    fun setIsLogin(value: Boolean) { isLogin = value }
    fun getToken(): String = token

    fun setBoolean(key: String, value: Boolean) {
        MMKV.mmkvWithID("app").encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return MMKV.mmkvWithID("app").decodeBool(key, defaultValue)
    }

    // 新人礼弹窗相关的缓存
    var showNewbieGiftPopup: Boolean
        get() = MMKV.mmkvWithID("app").decodeBool("show_newbie_gift_popup", false)
        set(value) { MMKV.mmkvWithID("app").encode("show_newbie_gift_popup", value) }
    
    // 新人礼提示相关的缓存
    var showNewbieGiftTips: String
        get() = MMKV.mmkvWithID("app").decodeString("show_newbie_gift_tips", "通用点数") ?: "通用点数"
        set(value) { MMKV.mmkvWithID("app").encode("show_newbie_gift_tips", value) }
    
    // 余额相关的缓存
    var balance: String
        get() = MMKV.mmkvWithID("app").decodeString("balance_tips", "3.2点") ?: "3.2点"
        set(value) { MMKV.mmkvWithID("app").encode("balance_tips", value) }
}
