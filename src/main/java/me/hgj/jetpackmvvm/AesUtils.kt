/*
 * Symmetrically encrypts text to Base64 and back with AES/CBC/PKCS5Padding, rebuilding the same
 * key, IV and cipher on every call.
 */
package me.hgj.jetpackmvvm

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtils {
    fun aesDecrypt(data: String): String {
        // Eight characters padded with eight NULs give a 16-byte key, so AES-128 is used; the IV
        // is built the same way.
        val key = SecretKeySpec("huozhong".padEnd(16, 0.toChar()).toByteArray(), "AES")
        val iv = IvParameterSpec("huozhong".padEnd(16, 0.toChar()).toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, iv)
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)))
    }

    fun aesEncrypt(data: String): String {
        val key = SecretKeySpec("huozhong".padEnd(16, 0.toChar()).toByteArray(), "AES")
        val iv = IvParameterSpec("huozhong".padEnd(16, 0.toChar()).toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        // DEFAULT flags add line breaks, which the DEFAULT decoding in aesDecrypt accepts, so the
        // pair round-trips.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
    }
}
