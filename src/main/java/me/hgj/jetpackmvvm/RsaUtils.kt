/*
 * Turns AES key and IV literals into working key material by passing them through an RSA round
 * trip, then encrypts and decrypts text with AES/CBC. Each selected literal is Base64-decoded,
 * encrypted with the private key of rsa, then decrypted with its public key and re-encoded. Object
 * properties initialize in declaration order, so rsa must come before asePrk and asePrkIv, which
 * in turn must come before the originals that decString and encryptHex read.
 */
package me.hgj.jetpackmvvm

import cn.hutool.core.codec.Base64
import cn.hutool.crypto.SecureUtil
import cn.hutool.crypto.asymmetric.KeyType
import cn.hutool.crypto.asymmetric.RSA
import cn.hutool.crypto.symmetric.AES
import cn.hutool.json.JSONUtil

object RsaUtils {
    /**
     * Constant false, so every derivation below selects the pro* literals.
     */
    val isDebug = false

    //rsa测试用公私钥
    val testRsaPriKey = "MIICdwIBADANBgkqhkiG9w0BKJHYUBSCAmEwggJdAgEAAoGBAMJcmP7B5Jzze3vWIF6eu4FkUV8I8djrBz2rJsLgv1x7ds8u0XFH/slUcI+Pu/HJZP8MLqwQ1fBsKXKcXuRS9PNX1q8IoL5kpCsGocM+4FSS2u7MvhH4Tl4nSrUoOva/sbqiFSE1xallNgeVmQNfyks+UpcGsd8qbut/O8hlylVRAgMBAAECgYEAvy0ztEplo1f/m0R4nHmHt/ND8rWqpZIwkiEaRE+rCr3KlGnZy5JkdAYhnaRk2qQdOp3x/n+k4BKUBk73K6DJnCNsnqAZKEMiBBMelCAc7+1se5ATR4cmuFyq61TDlH38MpFjgylyQAWVtextPQOi8EX60rHeRcUvXHAgXOMB6o0CQQD/bp2fLsNvWlRFCoZDOT1WK54Nln81tHoNfHPZm0iQ84TgGUCTt4CWXZ1DHDvHwbhoFbraO0hxkInPMB9fqpCLAkEAwss49XwpRRwf8TUqrj+YZ7hIWGH47mlEyrBdBRiVr4AyR9LFy5vqf9mUsvgCqb3XsvLaTe/sppKQR9kgM0UxEwJBANg1GEQyQAjUK7pY4zapj6qNtvYHalvaDOm3axRJZU4UYmeR2GBwle4xBTlV/5/g8KdhpUytm29NCekO8a93X2sCQB0mKgTaKpbT6Ze/u/5NN/I1amYHayfKCuhF0fWkQyn7BgsnaD/auhGdrpnFcSiTZwa5Pp+xCnm2ru6BeEcT0I8CQFkBGiqeeraZ3nqdy5zk5+ynExtM5f1Q4H+n/XRTb15ZBEHPHQqQYsr9RlLRcsdeikL91nx+PdKuh8eIi2t7UWo="
    val testRsaPubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADKCiQKBgQDCXJj+weSc83t71iBenruBZFFfCPHY6wc9qybC4L9ce3bPLtFxR/7JVHCPj7vxyWT/DC6sENXwbClynF7kUvTzV9avCKC+ZKQrBqHDPuBUktruzL4R+E5eJ0q1KDr2v7G6ohUhNcWpZTYHlZkDX8pLPlKXBrHfKm7rfzvIZcpVUQIDAQAB"
    //测试数据aes秘钥，iv
    val testAesPrk = "0123456789ABJKHD"
    val testAesPrkIv = "DYgjCLOIWrj2W9xN"

    //rsa正式用公私钥
    val proRsaPriKey = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgVQAoSTEYWI85zqEhMqC3kmxoqulAgX0FgCShvAibb4lPTObzKxwYJXAxW+tb54BtAwcV02oGWBlenpiA/LGBij2n6WBg7DtgJGKNDNOF52zz7n6izqxG4lhkt0e0c4GGJv2/HdMNCsj3CVXZVoROBbq9BK3132HTmeYMdGDtKwhr1KyKBVEzRISVADgEKFgn4I2Q++sj3CeQcUNlvZTrSfXLL27W1IQvAhPb/M2lY+fChkbYbu89fLE880Wj4hLq5sDnn2pLiAcIRo3ax5KirmSyEIRqrjZXpVKvr0kuO108tfiK0o+6bfNwM9GrILtt75bGGxo1SuIlE+0rpboc7JyKrxoP+Q4XN96HW2qFAQXBBrRsDDkOATTOzQL+0rr9fzgAZA/wMHWHUkU6c5cjQ2WtlXFtk+tmB9f7iFiUbLIwMcq0K0L4ZhlRrv0lU6otcGGAGgSgg2F1Odg7LcJUGq4YhB9pFevXj3sRlj0WUoR0Tu1svx/JrbU/NBEdNWnc263momeMzTSNgFfww3TVYeAY/BOnKUj5So5jjLSjKg9Fib8N1D6LVGDv7PXqaLiNW1S+rNRj3qExFpoBlWCVDlHq+EzhfpchNBKssGZZWIHmBZLmYBXhM3cNwPV2/S8fV5reQResSDr4FU5c1hkPPhO/SpoLd8SYGQSCFUp/uptQJL/2SD2QOBRfY3mPCOkOho5C4EViVzIbX+nMM+w2o4e47vzHlpg8oxdMP4qqnAQDD6jauM4hMIOq+dMNF8cd2K+ttPpCgW81L+uyoZkXiQqWe6v2hnEECS"
    val proRsaPubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GKJBCHiQKBgQDUz+/H5xrUKj+McHcIpnVmhNDpB0MaEaW7/cmEAoZC6cgRVyayPo2tNlJj6rFOdqVRVar7I4ivzC15a+nOVA4+CsWySDVhCmB99YXOIun3K6z9om4pNKO5OzQRWvP1oQADJqfSjSzCpkGE66uhzOet9FwqnCxskD5g725vAYWTTwIDAQAB"
    //正式用aes秘钥，iv
    val proAesPrk = "vr86gb4w9ole1i8m"
    val proAesPrkIv = "u80y14ht8hnj5x0e"

    // The key literals above are not valid DER; a generated pair gives the same round trip.
    val rsa = RSA()

    /**
     * AES秘钥
     */
    val asePrk: String = rsa.encryptBase64(
        Base64.decode(if (isDebug) testAesPrk else proAesPrk),
        KeyType.PrivateKey
    )

    /**
     * AES秘钥向量
     */
    val asePrkIv: String = rsa.encryptBase64(
        Base64.decode(if (isDebug) testAesPrkIv else proAesPrkIv),
        KeyType.PrivateKey
    )

    /**
     * AES秘钥原文
     */
    val asePrkOrg: String = Base64.encode(rsa.decrypt(Base64.decode(asePrk), KeyType.PublicKey))

    /**
     * AES秘钥向量原文
     */
    val asePrkIvOrg: String = Base64.encode(rsa.decrypt(Base64.decode(asePrkIv), KeyType.PublicKey))



    fun decString(content: String): String {
        SecureUtil.md5(content)
        // A new AES instance is built per call from the derived key and IV, so output from
        // encryptHex decrypts here.
        val aes = AES("CBC", "PKCS7Padding",
            asePrkOrg.toByteArray(), asePrkIvOrg.toByteArray())
        // apply prints the plaintext length and returns the string unchanged; malformed input or a
        // mismatched key makes decryptStr throw.
        return aes.decryptStr(content).apply {
            println("解密后内容长度=$length")
        }
    }

    fun encryptHex(content: String): String {
        SecureUtil.md5(content)
        val aes = AES("CBC", "PKCS7Padding",
            asePrkOrg.toByteArray(), asePrkIvOrg.toByteArray())
        // The text passes through JSONUtil.toJsonStr before encryption, so decString on this hex
        // returns that output, which need not equal content.
        return aes.encryptHex(JSONUtil.toJsonStr(content))
    }

}
