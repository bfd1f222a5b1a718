/*
 * Stand-in for the app's own server: the REST endpoints the app calls (accounts, codes, balances and
 * their deduction, orders, membership, file translation tasks, records, sharing, feedback), with
 * state kept in memory and uploads in a temporary folder. Part of stub.server.StubServer.
 */
package stub.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil

internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
private val random = SecureRandom()
internal fun now() = System.currentTimeMillis()
internal fun fmt(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))
internal fun digits(n: Int) = (1..n).map { random.nextInt(10) }.joinToString("")
internal fun hex(n: Int) = ByteArray(n).also(random::nextBytes).joinToString("") { "%02x".format(it) }
internal fun JsonObject.s(k: String): String = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

/** A refusal answered in the envelope: code and msg as the app reads them. */
class Fail(val code: String, msg: String) : Exception(msg)

internal fun need(ok: Boolean, msg: String, code: String = "YFF001") { if (!ok) throw Fail(code, msg) }

/** me.hgj.jetpackmvvm.AesUtils (key = IV = "huozhong" padded with zeros) and RsaUtils.decString's AES. */
object Crypto {
    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
    private val appKey = "huozhong".padEnd(16, 0.toChar()).toByteArray()
    fun aesEncrypt(s: String): String = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, appKey, appKey).doFinal(s.toByteArray()))
    fun aesDecrypt(s: String) = String(cipher(Cipher.DECRYPT_MODE, appKey, appKey).doFinal(Base64.getMimeDecoder().decode(s.trim())))
    fun rsaUtilsEncrypt(s: String): String = Base64.getEncoder().encodeToString(
        cipher(Cipher.ENCRYPT_MODE, "vr86gb4w9ole1i8m".toByteArray(), "u80y14ht8hnj5x0e".toByteArray()).doFinal(s.toByteArray()))
    fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}

class Card(val id: Int, val type: String, val service: String?, val hours: Int, var remaining: Long, val expiry: Long)

class Account(val id: String) {
    var username = ""; var mobile: String? = null; var email: String? = null; var password: String? = null
    var nick = "译翻翻$id".take(7); var avatar = ""; var cents = 0L; var region = ""; var referrer: String? = null
    val cards = ArrayList<Card>(); var vipStart = 0L; var vipUntil = 0L; var vipPlan = ""; var autoRenew = false
    var freeVipClaimed = false; var trialWeek = -1; val created = now(); var device = HashMap<String, String>()
    val consumption = ArrayList<Map<String, Any?>>(); val acquisitions = ArrayList<Map<String, Any?>>()
    val isVip get() = vipUntil > now()
    fun validCards() = cards.filter { it.expiry > now() && it.remaining > 0 }
}

class Task(val id: String, val owner: String, val type: String, val filename: String, val size: Int, val src: String, val tgt: String) {
    var status = "pending"; var cost = 0L; var deleted = false; val created = now(); var text = ""; var units = 0.0
    var ossUrl = ""; var textUrl = ""; var pureUrl = ""; var sumSrc = ""; var sumDst = ""; var seconds: Int? = null
}

class Summary(val id: String, val owner: String, val mindmap: Boolean, val result: String, val url: String)
class Bill(var last: Long, val st: String, val simType: String, val src: String, val tgt: String, val resumed: Boolean) {
    var total = 0L; var cents = 0L; var chars = ""
}

class Api(private val server: StubServer) {
    val files: Path = Files.createTempDirectory("stub-server-files")
    private val base get() = server.baseUrl
    private val cat: JsonObject = JsonParser.parseString(loadCatalogue().replace("{base}", base)).asJsonObject
    internal val live = Live(this)

    internal val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    private val codes = HashMap<String, Pair<String, Long>>()
    private val sentCodes = HashMap<String, String>()
    private val captchas = HashMap<String, String>()
    private val qrTokens = HashMap<String, String?>()
    internal val redeemCodes = HashMap<String, Int>()              // unused prepaid card code -> hours
    internal val kIds = HashMap<String, Pair<String, String>>()   // k_id -> account id, service type
    internal val sessions = HashMap<String, String>()             // translation session -> account id
    internal val shares = HashMap<String, Pair<String, Boolean>>() // sharing id -> account id, active
    private val bills = HashMap<String, Bill>()
    private val tasks = LinkedHashMap<String, Task>()
    internal val summaries = HashMap<String, Summary>()
    private val collections = LinkedHashMap<Int, Map<String, Any?>>()
    private val orders = HashMap<String, Map<String, Any?>>()
    private val feedback = ArrayList<Map<String, Any?>>()
    internal var seq = 1000

    private fun loadCatalogue(): String = StubServer::class.java.getResourceAsStream("/server-catalogue.json")?.use { String(it.readBytes()) }
        ?: listOfNotNull(System.getProperty("stub.server.data"), "stubs/server/data", "../stubs/server/data")
            .map { File(it, "server-catalogue.json") }.first { it.exists() }.readText()

    fun lastCode(target: String): String? = synchronized(this) { sentCodes[target] }
    fun captchaAnswer(id: String): String? = synchronized(this) { captchas[id] }
    fun issueQrLoginToken(): String = synchronized(this) { hex(16).also { qrTokens[it] = null } }

    // ---------------------------------------------------------------- routing
    fun route(r: Req): Res? {
        val p = r.path
        when {
            p.startsWith("/ws/translation/") -> return live.translationSocket(r)
            p.startsWith("/ws/share_translation/") -> return live.shareSocket(r)
            p == "/app/ai_translation/translate" -> return live.aiTranslation(r)
            p.startsWith("/jifanyi/summary/generate/") -> return live.summaryStream(r)
            p.startsWith("/files/") -> return File(files.toFile(), p.removePrefix("/files/")).takeIf { it.isFile && !p.contains("..") }
                ?.let { Res(200, Standins.mime(it.name), it.readBytes()) } ?: Res(404, "text/plain", "not found".toByteArray())
            p.startsWith("/img/") -> return Res(200, "image/png", Standins.solidPng(p.removePrefix("/img/").removeSuffix(".png")))
            p == "/media/qr/qr_app_download.jpg" -> return Res(200, "image/png", Standins.solidPng("1A1A1A"))
        }
        return synchronized(this) {
            try { rest(r) } catch (f: Fail) { envelope("", f.code, f.message ?: "") }
        }
    }

    private fun rest(r: Req): Res {
        val p = r.path
        if (!p.startsWith("/jifanyi/")) return when (p) {
            "/app/vip/status" -> json(mapOf("code" to 0, "data" to mapOf("is_show_aizj" to if (userOrNull(r)?.isVip == true) 1 else 0), "message" to "ok"))
            "/app/storage/upload_files/" -> cloudUpload(r)
            "/app/voiceTranslate/downloadTranslateContent" -> transcript(r)
            "/user/update_user_info" -> profileForm(r)
            "/AiSummary", "/mindMap" -> summaryPage(r)
            "/media/fee_description/fee_description.html" -> feePage()
            else -> if (p.startsWith("/share/")) live.viewerPage(r, p.removePrefix("/share/")) else Res(404, "text/plain", "not found".toByteArray())
        }
        val b by lazy { bodyOf(r) }
        return when (val n = p.removePrefix("/jifanyi/")) {
            "simultaneous_languages", "premium_simultaneous_languages", "text_languages", "document_languages",
            "audio_languages", "image_languages" -> ok(languages(n))
            "scenario/languages" -> ok(cat["scenario_languages"])
            "scenario/categories" -> ok(cat["scenarios"].asJsonArray.map { it.asJsonObject }.map { s ->
                val phrase = s["phrases"].asJsonArray[0].asString
                mapOf("id" to s["id"].asInt, "name_zh" to s.s("name_zh"), "name_en" to s.s("name_en"), "description" to s.s("description"),
                    "example_phrase" to mapOf("source_text" to phrase, "translated_text" to Standins.translate(phrase, r.q("language"))))
            })
            "features", "banner", "contact_us", "contact_info", "recharge_notice", "billing_list", "membership_packages",
            "get_translate_audio_desc" -> ok(cat[n])
            "get_translate_desc" -> ok(mapOf("description" to cat.s("translate_desc")))
            "shops", "shops/v18" -> ok(cat["shops_v18"])
            "shops/v17" -> ok(mapOf("is_new_user" to (userOrNull(r)?.let(::newbie) ?: true), "points_list" to cat["membership_packages"].asJsonObject["membership_packages"]))
            "check_version/" -> ok(version(r.q("version")))
            "captcha" -> json(mapOf("code" to "YFF0", "data" to newCaptcha(hex(8)), "msg" to "success", "m5" to "", "spareData" to null))
            "user/send_sms" -> sendCode(r.q("mobile").also { need(Regex("1\\d{10}").matches(it), "手机号格式不正确") }, r.q("type"))
            "user/send_email" -> sendCode(r.q("email").also { need(Regex(".+@.+\\..+").matches(it), "邮箱格式不正确") }, r.q("type"))
            "user/login" -> login(r, b)
            "loginYz/getImgCode" -> okRsa(gson.toJson(mapOf("codeImg" to newCaptcha(b.s("accountNum"))["captcha_image"])))
            "loginYz/getVerifyCode" -> {
                need(captchas.remove(b.s("accountNum")).let { it != null && it == b.s("imgCode") }, "图形验证码错误")
                sendCode(b.s("accountNum"), "verifyCodeType=" + b.s("verifyCodeType"))
            }
            "loginYz/regByCodePo" -> register(r, b)
            "loginYz/changePwd" -> {
                checkCode(b.s("accountNum"), b.s("code"))
                need(b.s("accountPwd").isNotEmpty() && b.s("accountPwd") == b.s("verAccountPwd"), "两次输入的密码不一致")
                val acc = accounts.values.firstOrNull { it.username == b.s("accountNum") || it.mobile == b.s("accountNum") || it.email == b.s("accountNum") }
                need(acc != null, "账号不存在")
                acc!!.password = Crypto.md5(b.s("accountPwd")); ok(mapOf("details" to "密码已重置"))
            }
            "loginYz/getFusionPhoneAuthSecretKey", "loginYz/checkFusionPhoneAuthToken", "loginYz/appWxLogin" ->
                throw Fail("YFF001", "一键登录和微信登录暂不可用，请使用验证码登录")
            "user/user_info" -> user(r).let { acc -> ok(userInfo(acc, r.header("TOKEN")) + ("regionCode" to acc.region)) }
            "vip/status" -> ok(mapOf("is_member" to user(r).isVip))
            "user/update_user_info" -> bind(user(r), b)
            "user/delete" -> deleteAccount(user(r))
            "user/bind_ambassador" -> {
                val acc = user(r); val ref = b.s("u_s_id").ifEmpty { b.entrySet().firstOrNull()?.value?.asString ?: "" }
                need(acc.referrer == null, "已绑定推荐人"); need(ref != acc.id && accounts.containsKey(ref), "推荐人不存在")
                acc.referrer = ref; ok(mapOf("details" to "绑定成功"))
            }
            "redeem" -> {
                val acc = user(r); val hours = redeemCodes.remove(b.s("code")) ?: throw Fail("YFF001", "兑换码无效或已使用")
                val card = Card(++seq, "学霸卡", null, hours, hours * 3600L, now() + 365 * 86_400_000L)
                acc.cards.add(card); acc.acquisitions.add(acquisition(card.type, "redeem", hours, card.expiry, card.remaining))
                ok(mapOf("details" to "兑换成功", "card_id" to card.id))
            }
            "cancel" -> { user(r).autoRenew = false; ok(mapOf("details" to "已取消自动续费")) }
            "subscribe" -> subscribe(r, b)
            "check_newbie_eligibility" -> ok(mapOf("eligible" to (userOrNull(r)?.let(::newbie) ?: false),
                "shop" to cat["shops_v18"].asJsonObject["new_models"].asJsonArray[0], "tips" to cat.s("newbie_tips")))
            "user/verify_qr" -> {
                val acc = user(r); val t = b.s("login_token")
                need(qrTokens.containsKey(t) && qrTokens[t] == null, "二维码无效或已过期")
                qrTokens[t] = acc.id; ok(mapOf("details" to "扫码登录成功"))
            }
            "create_order" -> createOrder(user(r), b)
            "alipay" -> alipay(user(r), b)
            "user/card_list/" -> page(r, cardList(user(r)))
            "purchase_history_list/" -> page(r, user(r).acquisitions.reversed())
            "consumption_record_list/" -> page(r, user(r).consumption.reversed())
            "normal_precision/eligibility" -> user(r).let { acc ->
                ok(mapOf("has_claimed" to (acc.trialWeek == week()), "free_remaining_seconds" to (trialCard(acc)?.remaining ?: 0L)))
            }
            "normal_precision/claim" -> claimTrial(user(r))
            "check_balance" -> user(r).let { acc ->
                val st = timed(b.s("service_type"))
                ok(mapOf("total_available_duration" to available(acc, st), "is_new_user" to newbie(acc)))
            }
            "az_key" -> azKey(user(r), r.q("service_type"))
            "upload/az_key/error" -> { println("[stub-server] speech key error k_id=${b.s("k_id")}: ${b.s("error_code")} ${b.s("error_msg")}"); ok(mapOf<String, Any>()) }
            "start_deduct_balance" -> startDeduct(user(r), b)
            "keep_up", "end_deduct_balance" -> {
                need(!b.has("keepupKey"), "计费会话不存在", "DIA004")
                deduct(user(r), b, end = n == "end_deduct_balance")
            }
            "translation/create_session" -> user(r).let { acc -> hex(12).let { sessions[it] = acc.id; ok(mapOf("session_id" to it)) } }
            "share_translation/create_sharing_session" -> user(r).let { acc ->
                digits(8).let { shares[it] = acc.id to true; ok(mapOf("session_id" to it, "session_url" to "$base/share/$it")) }
            }
            "share_translation/get_sharing_session" -> user(r).let { acc ->
                val id = r.q("sharing_id"); val s = shares[id]
                ok(mapOf("is_active" to (s != null && s.first == acc.id && s.second), "session_id" to id, "translation_session_url" to "$base/share/$id"))
            }
            "share_translation/close_sharing_session" -> user(r).let { acc ->
                val id = b.s("sharing_id")
                if (shares[id]?.first == acc.id) { shares[id] = acc.id to false; live.closeShare(id) }
                ok(mapOf("details" to "已结束共享"))
            }
            "translate_txt" -> {
                need(b.s("text").isNotBlank(), "请输入要翻译的文本")
                ok(mapOf("source" to b.s("text"), "translated_text" to Standins.translate(b.s("text"), b.s("target_language"))))
            }
            "transLangue/switchLanguage" -> okRsa(gson.toJson(mapOf("fromCode" to b.s("toCode"), "fromCodeName" to b.s("toCodeName"),
                "toCode" to b.s("fromCode"), "toCodeName" to b.s("fromCodeName"))))
            "meInfo/getAzureVoiceRegionList" -> user(r).let { acc ->
                okRsa(gson.toJson(cat["regions"].asJsonArray.map { it.asJsonObject.deepCopy().apply {
                    if (acc.region.isNotEmpty()) addProperty("defaultRegion", if (s("regionCode") == acc.region) 1 else 0) } }))
            }
            "meInfo/updateRegionCode" -> user(r).let { acc ->
                need(cat["regions"].asJsonArray.any { it.asJsonObject.s("regionCode") == b.s("regionCode") }, "区域不存在")
                acc.region = b.s("regionCode"); ok(mapOf("details" to "已更新"))
            }
            "upload_translate_doc" -> uploadDoc(user(r), r)
            "upload_audio" -> uploadAudio(user(r), r)
            "translation_doc", "translation_audio" -> confirmTask(user(r), b)
            "translate_image" -> translateImage(user(r), r)
            "get_translation_history" -> user(r).let { acc ->
                val list = tasks.values.filter { it.owner == acc.id && !it.deleted && (r.q("file_type").isEmpty() || it.type == r.q("file_type")) }
                page(r, list.reversed().map(::taskItem))
            }
            "translation_history/detail" -> ok(taskDetail(ownTask(user(r), b.s("file_t_id"))))
            "documentTranslate/delTranslate", "voiceTranslate/deleteVoiceTranslate" -> {
                ownTask(user(r), b.s("translateId")).deleted = true; ok(mapOf("details" to "已删除"))
            }
            "voiceTranslate/downloadTranslateContent" -> transcript(r)
            "summary/upload", "summary/upload_mindmap" -> uploadSummary(user(r), r, n.endsWith("mindmap"))
            "feedback" -> user(r).let { acc ->
                need(r.part("issue_description")?.text?.isNotBlank() == true, "请填写问题描述")
                val images = r.parts.filter { it.name == "image_url" && it.filename != null }.map { save(it.data, it.filename!!) }
                feedback.add(mapOf("u_s_id" to acc.id, "issue_description" to r.part("issue_description")!!.text,
                    "contact_info" to (r.part("contact_info")?.text ?: ""), "images" to images, "created_at" to fmt(now())))
                println("[stub-server] feedback from ${acc.id}: ${r.part("issue_description")!!.text}")
                ok(mapOf("details" to "感谢您的反馈，我们会尽快处理"))
            }
            "storage/upload_files/" -> cloudUpload(r)
            "storage/list_files/" -> user(r).let { acc -> page(r, collections.values.filter { it["owner"] == acc.id }.reversed().map { it - "owner" }) }
            "storage/delete_collection" -> deleteCollections(user(r), listOf(b.s("collection_id")))
            "storage/batch_delete" -> deleteCollections(user(r), b["collection_ids"]?.asJsonArray?.map { it.asString } ?: emptyList())
            else -> if (n.startsWith("scenario/categories/")) ok(scene(n.removePrefix("scenario/categories/"), r.q("language")))
            else Res(404, "application/json", gson.toJson(mapOf("code" to "YFF404", "data" to "", "msg" to "接口不存在: $p")).toByteArray())
        }
    }

    // ---------------------------------------------------------------- envelope
    private fun json(obj: Any?, status: Int = 200) = Res(status, "application/json; charset=utf-8", gson.toJson(obj).toByteArray())
    private fun envelope(data: String, code: String = "YFF0", msg: String = "success") =
        json(mapOf("code" to code, "data" to data, "msg" to msg, "m5" to Crypto.md5(data), "spareData" to null))
    private fun ok(obj: Any?): Res = envelope(Crypto.aesEncrypt(gson.toJson(if (obj is Map<*, *> && !obj.containsKey("status_code")) obj + ("status_code" to "YFF0") else obj)))
    private fun okRsa(plain: String) = envelope(Crypto.rsaUtilsEncrypt(plain))
    internal fun bodyOf(r: Req): JsonObject {
        val t = String(r.body, Charsets.UTF_8).trim()
        if (t.isEmpty()) return JsonObject()
        return JsonParser.parseString(if (t.startsWith("{")) t else try { Crypto.aesDecrypt(t) } catch (e: Exception) { throw Fail("YFF001", "请求数据无法解密") }).asJsonObject
    }
    private fun page(r: Req, list: List<Any?>): Res {
        val page = r.q("page").toIntOrNull()?.coerceAtLeast(1) ?: 1; val size = r.q("page_size").toIntOrNull()?.coerceAtLeast(1) ?: 10
        val next = if (page * size < list.size) "$base${r.path}?page=${page + 1}&page_size=$size" + r.q("file_type").let { if (it.isEmpty()) "" else "&file_type=$it" } else null
        return ok(mapOf("count" to list.size, "next" to next, "previous" to if (page > 1) "$base${r.path}?page=${page - 1}&page_size=$size" else null,
            "results" to list.drop((page - 1) * size).take(size)))
    }

    // ---------------------------------------------------------------- accounts
    internal fun userOrNull(r: Req): Account? = tokens[r.header("TOKEN").ifEmpty { r.header("tk") }]?.let { accounts[it] }
    internal fun account(id: String?): Account? = accounts[id]
    private fun user(r: Req): Account = userOrNull(r) ?: throw Fail("YFF401", "登录已失效，请重新登录")

    private fun newCaptcha(key: String): Map<String, String> {
        val answer = digits(4); captchas[key] = answer
        return mapOf("captcha_id" to key, "captcha_image" to Base64.getEncoder().encodeToString(Standins.codeImage(answer)))
    }

    private fun sendCode(target: String, type: String): Res {
        val code = digits(6)
        codes[target] = code to now() + 5 * 60_000; sentCodes[target] = code
        // The code is only printed to the console here and is not delivered by SMS or e-mail;
        // lastCode returns it.
        println("[stub-server SMS/e-mail] to $target: 您的验证码是 $code，5分钟内有效。 ($type)")
        return ok(mapOf("details" to "验证码已发送"))
    }

    private fun checkCode(target: String, code: String) {
        val c = codes[target]
        need(target.isNotEmpty() && c != null && c.first == code && c.second > now(), "验证码错误或已过期")
        codes.remove(target)
    }

    private fun newAccount(): Account {
        var id: String
        do id = (1 + random.nextInt(9)).toString() + digits(7) while (accounts.containsKey(id))
        return Account(id).also { it.username = "yff$id"; accounts[id] = it }
    }

    private fun login(r: Req, b: JsonObject): Res {
        val acc = when (b.s("login_type")) {
            "mobile" -> b.s("mobile").let { m -> checkCode(m, b.s("mobile_code")); accounts.values.firstOrNull { it.mobile == m } ?: newAccount().also { it.mobile = m } }
            "email" -> if (b.has("email_code")) b.s("email").let { e ->
                checkCode(e, b.s("email_code")); accounts.values.firstOrNull { it.email == e } ?: newAccount().also { it.email = e }
            } else passwordLogin(b)
            "username" -> {
                need(captchas.remove(b.s("captcha_id")).let { it != null && it == b.s("captcha_input") }, "图形验证码错误")
                passwordLogin(b)
            }
            "one_login" -> throw Fail("YFF001", "一键登录暂不可用，请使用验证码登录")
            else -> throw Fail("YFF001", "不支持的登录方式")
        }
        return ok(mapOf("token" to newToken(acc, r)).let { it + userInfo(acc, it["token"]!!) })
    }

    private fun passwordLogin(b: JsonObject): Account {
        val name = b.s("username")
        return accounts.values.firstOrNull { (it.username == name || it.mobile == name || it.email == name) && it.password == Crypto.md5(b.s("password")) }
            ?: throw Fail("YFF001", "账号或密码错误")
    }

    private fun newToken(acc: Account, r: Req): String {
        listOf("Version", "Device-Id", "System-Version", "IP-Address", "Channel-Type").forEach { acc.device[it] = r.header(it) }
        return hex(16).also { tokens[it] = acc.id }
    }

    private fun register(r: Req, b: JsonObject): Res {
        val name = b.s("accountNum")
        checkCode(name, b.s("code"))
        need(b.s("accountPwd").length >= 6 && b.s("accountPwd") == b.s("verAccountPwd"), "密码至少6位且两次输入一致")
        need(accounts.values.none { it.username == name || it.mobile == name || it.email == name }, "账号已注册")
        val acc = newAccount().apply { username = name; password = Crypto.md5(b.s("accountPwd")); if (name.contains('@')) email = name else mobile = name }
        return okRsa(newToken(acc, r))
    }

    private fun userInfo(acc: Account, token: String): Map<String, Any?> = mapOf("user" to mapOf(
        "u_s_id" to acc.id, "username" to acc.username, "n_name" to acc.nick, "avatar" to acc.avatar, "balance" to "%.2f".format(acc.cents / 100.0),
        "card_list" to acc.validCards().map { mapOf("card_type" to it.type, "expiry_time" to fmt(it.expiry), "remaining_duration" to it.remaining) },
        "cards_total_remaining" to acc.validCards().sumOf { it.remaining }, "email" to (acc.email ?: ""), "mobile" to acc.mobile,
        "channel_type" to (acc.device["Channel-Type"] ?: ""), "device_id" to (acc.device["Device-Id"] ?: ""), "ip_address" to (acc.device["IP-Address"] ?: ""),
        "system_version" to (acc.device["System-Version"] ?: ""), "version" to (acc.device["Version"] ?: ""), "location" to null, "token" to token,
        "membership" to membership(acc)))

    private fun membership(acc: Account) = mapOf("is_vip" to acc.isVip, "vip_type" to if (acc.isVip) acc.vipPlan else "",
        "vip_expire_time" to if (acc.vipUntil > 0) fmt(acc.vipUntil) else "", "is_active" to acc.isVip,
        "days_remaining" to if (acc.isVip) ceil((acc.vipUntil - now()) / 86_400_000.0).toInt() else 0, "auto_renew" to (acc.isVip && acc.autoRenew),
        "plan_name" to acc.vipPlan, "plan_features" to if (acc.isVip) cat["free_membership"].asJsonObject["plan_features"] else emptyList<String>(),
        "subscription_id" to if (acc.isVip) acc.id.toInt() else 0, "start_time" to if (acc.vipStart > 0) fmt(acc.vipStart) else "")

    private fun uinfo(acc: Account) = mapOf("avatar" to acc.avatar, "email" to (acc.email ?: ""), "g_email" to null, "mobile" to acc.mobile,
        "u_s_id" to acc.id, "username" to acc.username, "wx_num" to null)

    private fun bind(acc: Account, b: JsonObject): Res {
        val mobile = b.s("mobile"); val email = b.s("email")
        val target = mobile.ifEmpty { email }
        need(target.isNotEmpty(), "请填写手机号或邮箱")
        checkCode(target, b.s("code"))
        need(accounts.values.none { it !== acc && (it.mobile == target || it.email == target) }, "该账号已被其他用户绑定")
        if (mobile.isNotEmpty()) acc.mobile = mobile else acc.email = email
        return ok(mapOf("details" to "绑定成功", "user_info" to uinfo(acc)))
    }

    private fun profileForm(r: Req): Res {
        val acc = user(r)
        r.part("n_name")?.text?.trim()?.takeIf { it.isNotEmpty() }?.let { acc.nick = it.take(20) }
        r.part("avatar")?.takeIf { it.data.isNotEmpty() }?.let { acc.avatar = save(it.data, it.filename ?: "avatar.jpg") }
        return ok(mapOf("details" to "修改成功", "user_info" to uinfo(acc)))
    }

    private fun deleteAccount(acc: Account): Res {
        accounts.remove(acc.id)
        tokens.values.removeAll { it == acc.id }
        tasks.values.removeAll { it.owner == acc.id }
        collections.values.removeAll { it["owner"] == acc.id }
        bills.keys.removeAll { it.startsWith(acc.id + "/") }
        return ok(mapOf("details" to "账号已注销"))
    }

    private fun newbie(acc: Account) = orders.values.none { it["owner"] == acc.id && it["status"] == "paid" } &&
            now() - acc.created < cat["billing"].asJsonObject["newbie_days"].asLong * 86_400_000

    // ---------------------------------------------------------------- catalogue
    private fun languages(endpoint: String): List<JsonElement> {
        val set = cat["language_sets"].asJsonObject[endpoint]?.asJsonArray?.map { it.asString }
        return cat["languages"].asJsonArray.filter { l -> set?.contains(l.asJsonObject.s("languageSource")) ?: (l.asJsonObject.s("languageSource") != "auto") }
    }

    private fun scene(id: String, language: String): Map<String, Any?> {
        val s = cat["scenarios"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.s("id") == id } ?: throw Fail("YFF001", "场景不存在")
        return mapOf("id" to s["id"].asInt, "name_zh" to s.s("name_zh"), "name_en" to s.s("name_en"), "description" to s.s("description"),
            "icon" to s.s("icon"), "cover_images" to listOf(s.s("icon")),
            "phrases" to s["phrases"].asJsonArray.mapIndexed { i, ph -> mapOf("id" to s["id"].asInt * 100 + i + 1, "order" to i + 1,
                "source_text" to ph.asString, "translated_text" to Standins.translate(ph.asString, language)) })
    }

    private fun version(current: String): Map<String, Any?> {
        val v = cat["version"].asJsonObject
        fun parts(s: String) = s.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        val a = parts(current); val l = parts(v.s("latest_version"))
        val older = (0 until maxOf(a.size, l.size)).map { a.getOrElse(it) { 0 } - l.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it < 0 } ?: false
        return mapOf("status" to if (older) "update" else "latest", "latest_version" to v.s("latest_version"), "update_description" to v.s("update_description"),
            "redirect_url" to v.s("redirect_url"), "is_force_update" to (older && v["is_force_update"].asBoolean))
    }

    private fun shopItem(id: String): JsonObject? {
        val shops = cat["shops_v18"].asJsonObject
        val items = shops["new_models"].asJsonArray + shops["package_list"].asJsonArray.flatMap { it.asJsonObject["list"].asJsonArray } +
            shops["points_list"].asJsonArray + cat["membership_packages"].asJsonObject["membership_packages"].asJsonArray.flatMap { it.asJsonObject["details"].asJsonArray }
        return items.map { it.asJsonObject }.firstOrNull { (it.s("shop_id").ifEmpty { it.s("id") }) == id }
    }

    // ---------------------------------------------------------------- orders and grants
    private fun createOrder(acc: Account, b: JsonObject): Res {
        val item = shopItem(b.s("shop_id")) ?: throw Fail("YFF001", "商品不存在")
        val id = "YFF" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + (++seq)
        orders[id] = mapOf("owner" to acc.id, "shop_id" to b.s("shop_id"), "share_code" to b.s("share_code"), "price" to item.s("price"),
            "title" to item.s("card_type"), "status" to "unpaid", "created_at" to fmt(now()))
        return ok(mapOf("order_id" to id))
    }

    /** The Alipay app order string; payment never completes here, so the order stays unpaid. */
    private fun alipay(acc: Account, b: JsonObject): Res {
        val o = orders[b.s("order_id")]?.takeIf { it["owner"] == acc.id } ?: throw Fail("YFF001", "订单不存在")
        need(o["status"] == "unpaid", "订单状态异常")
        val biz = gson.toJson(mapOf("out_trade_no" to b.s("order_id"), "total_amount" to o["price"], "subject" to o["title"], "product_code" to "QUICK_MSECURITY_PAY"))
        val enc = { s: String -> URLEncoder.encode(s, "UTF-8") }
        // The sign is an MD5 hex of biz_content, not the RSA2 signature that sign_type names, so
        // Alipay will not accept this order string.
        return ok(mapOf("url" to "app_id=stub&biz_content=${enc(biz)}&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=${enc(fmt(now()))}&version=1.0&sign=${Crypto.md5(biz)}"))
    }

    /** The free membership claim (plan_id of the catalogue's free_membership rule), once per account. */
    private fun subscribe(r: Req, b: JsonObject): Res {
        val plain = String(r.body).trim().startsWith("{")
        return try {
            val acc = user(r); val rule = cat["free_membership"].asJsonObject
            need(b.s("plan_id") == rule.s("plan_id"), "该会员套餐需购买")
            need(!acc.freeVipClaimed, "已领取过免费会员")
            acc.freeVipClaimed = true; acc.vipStart = now(); acc.vipUntil = now() + rule["days"].asLong * 86_400_000; acc.vipPlan = rule.s("plan_name")
            acc.acquisitions.add(acquisition(rule.s("plan_name"), "membership", rule["days"].asInt * 24, acc.vipUntil, 0))
            if (plain) json(mapOf("code" to 200, "message" to "订阅成功", "data" to membership(acc))) else ok(membership(acc))
        } catch (f: Fail) {
            if (plain) json(mapOf("code" to if (f.code == "YFF401") 401 else 400, "message" to f.message)) else throw f
        }
    }

    private fun acquisition(name: String, category: String, hours: Int, expiry: Long, seconds: Long) = mapOf("card_type" to name, "category" to category,
        "duration_hours" to hours, "expiry_time" to fmt(expiry), "is_refund" to false, "points" to 0, "purchase_time" to fmt(now()),
        "remaining_duration" to seconds.toInt(), "shop_id" to 0, "shop_name" to name, "type" to if (category == "membership") "Membership" else "Card")

    private fun week() = LocalDate.now().let { it.get(IsoFields.WEEK_BASED_YEAR) * 100 + it.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) }
    private fun trialCard(acc: Account) = acc.validCards().firstOrNull { it.type == cat["billing"].asJsonObject["weekly_trial"].asJsonObject.s("card_type") }

    /** The weekly free-trial card of standard simultaneous interpretation: one claim per account and ISO week. */
    private fun claimTrial(acc: Account): Res {
        val rule = cat["billing"].asJsonObject["weekly_trial"].asJsonObject
        need(acc.trialWeek != week(), "本周已领取")
        val hours = rule["duration_hours"].asInt
        val expiry = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val card = Card(++seq, rule.s("card_type"), rule.s("service_type"), hours, hours * 3600L, expiry)
        acc.cards.add(card); acc.trialWeek = week()
        acc.acquisitions.add(acquisition(card.type, "trial", hours, expiry, card.remaining))
        return ok(mapOf("card_id" to card.id, "duration_hours" to hours, "auto_renew_weekly" to true))
    }

    private fun cardList(acc: Account): List<Map<String, Any?>> = acc.cards.map { mapOf("id" to it.id, "card_type" to it.type, "duration_hours" to it.hours,
        "expiry_time" to fmt(it.expiry), "is_valid" to (it.expiry > now() && it.remaining > 0), "remaining_duration" to it.remaining.toInt(),
        "is_group_buy" to false, "is_membership_card" to false, "membership_plan_type" to "") } +
        (if (acc.vipUntil > 0) listOf(mapOf("id" to acc.id.toInt(), "card_type" to acc.vipPlan, "duration_hours" to 0, "expiry_time" to fmt(acc.vipUntil),
            "is_valid" to acc.isVip, "remaining_duration" to 0, "is_group_buy" to false, "is_membership_card" to true, "membership_plan_type" to acc.vipPlan)) else emptyList())

    // ---------------------------------------------------------------- balances
    private fun service(st: String): JsonObject? = cat["billing_list"].asJsonObject["services"].asJsonArray.map { it.asJsonObject }
        .firstOrNull { it.s("service_type") == st || it["aliases"]?.asJsonArray?.any { a -> a.asString == st } == true }
    /** The service type a timed service is billed under (az_key's "single_speech" is single_speech_recognition). */
    private fun timed(st: String): String { need(service(st)?.s("unit") == "minute", "未知的服务类型: $st"); return service(st)!!.s("service_type") }
    private fun centsPer(st: String) = Math.round(service(st)!!.s("cost_per_unit").toDouble() * 100)

    /** Seconds of the service the account can still use: its cards for it, then its points. */
    internal fun available(acc: Account, st: String): Long =
        acc.validCards().filter { it.service.isNullOrEmpty() || it.service == st }.sumOf { it.remaining } +
            centsPer(st).let { if (it <= 0) 0 else acc.cents * 60 / it }

    internal fun availableAny(acc: Account): Long = cat["billing_list"].asJsonObject["services"].asJsonArray.map { it.asJsonObject }
        .filter { it.s("unit") == "minute" }.maxOf { available(acc, it.s("service_type")) }

    /** Takes secs of the service from the cards, then from the points; false when they do not cover it. */
    private fun charge(acc: Account, st: String, secs: Long, bill: Bill): Boolean {
        var left = secs
        for (c in acc.validCards().filter { it.service.isNullOrEmpty() || it.service == st }.sortedBy { it.expiry }) {
            val take = minOf(left, c.remaining); c.remaining -= take; left -= take
        }
        if (left == 0L) return true
        val cents = (left * centsPer(st) + 59) / 60
        val paid = minOf(cents, acc.cents); acc.cents -= paid; bill.cents += paid
        return paid == cents
    }


    /** Charges units of a per-use service from the points, or refuses with YFF004. */
    private fun chargePoints(acc: Account, st: String, units: Double, remark: String): Long {
        val cents = maxOf(1L, ceil(units * centsPer(st) - 1e-9).toLong())
        if (acc.cents < cents) throw Fail("YFF004", "余额不足，请充值后再试（需要%.2f点，当前%.2f点）".format(cents / 100.0, acc.cents / 100.0))
        acc.cents -= cents
        acc.consumption.add(consumption(st, cents, 0, remark, "", "", false))
        return cents
    }

    private fun consumption(st: String, cents: Long, secs: Long, remark: String, chars: String, simType: String, resumed: Boolean) = mapOf(
        "action_type" to if (cents > 0) "balance" else "duration", "amount" to "%.2f".format(cents / 100.0), "characters_used" to (chars.toLongOrNull() ?: 0L),
        "created_at" to fmt(now()), "duration_time" to secs.toInt(), "remarks" to remark, "service_type" to st, "is_resumed" to resumed, "simultaneous_type" to simType)

    private fun azKey(acc: Account, st: String): Res {
        val left = if (st.isEmpty()) availableAny(acc) else available(acc, timed(st))
        need(left > 0, "余额不足，请充值后使用", "YFF004")
        val k = hex(8); kIds[k] = acc.id to if (st.isEmpty()) "" else timed(st)
        return ok(mapOf("k_id" to k, "key" to "stub-" + Crypto.md5(k), "area" to cat.s("speech_area")))
    }

    private fun startDeduct(acc: Account, b: JsonObject): Res {
        val st = timed(b.s("service_type"))
        need(b.s("k_id").isEmpty() || kIds[b.s("k_id")]?.first == acc.id, "k_id无效")
        need(available(acc, st) > 0, "余额不足，请充值后使用", "YFF004")
        val key = acc.id + "/" + st
        val bill = bills[key]?.also { it.last = now() } ?: Bill(now(), st, b.s("simultaneous_type"), b.s("source_name"), b.s("target_name"), b.s("is_pause") == "true")
        bills[key] = bill
        return ok(mapOf("total_available_duration" to available(acc, st)))
    }

    private fun deduct(acc: Account, b: JsonObject, end: Boolean): Res {
        val st = timed(b.s("service_type")); val key = acc.id + "/" + st
        val bill = bills[key] ?: if (end) return ok(mapOf("details" to "没有进行中的计费")) else throw Fail("YFF001", "计费会话不存在，请重新开始")
        val secs = (now() - bill.last) / 1000
        bill.last += secs * 1000; bill.total += secs; bill.chars = b.s("characters_used")
        val covered = charge(acc, st, secs, bill)
        if (end || !covered) {
            bills.remove(key)
            acc.consumption.add(consumption(st, bill.cents, bill.total,
                "${bill.src}→${bill.tgt}", bill.chars, bill.simType, bill.resumed))
        }
        need(covered, "余额不足，请充值后继续使用", "YFF004")
        return ok(mapOf("total_available_duration" to available(acc, st)))
    }

    // ---------------------------------------------------------------- file translation tasks
    internal fun save(data: ByteArray, name: String): String {
        val dir = hex(8); val safe = name.substringAfterLast('/').replace(Regex("[^\\w.\\-]"), "_").ifEmpty { "file" }
        File(files.toFile(), dir).mkdirs(); File(files.toFile(), "$dir/$safe").writeBytes(data)
        return "$base/files/$dir/$safe"
    }

    private fun newTask(acc: Account, type: String, p: Part, src: String, tgt: String) =
        Task("T" + hex(8), acc.id, type, p.filename ?: "file", p.data.size, src, tgt).also { tasks[it.id] = it }

    private fun ownTask(acc: Account, id: String) = tasks[id]?.takeIf { it.owner == acc.id && !it.deleted } ?: throw Fail("YFF001", "任务不存在")

    private fun uploadDoc(acc: Account, r: Req): Res {
        val f = r.part("doc_file")?.takeIf { it.data.isNotEmpty() } ?: throw Fail("YFF001", "请选择文件")
        val t = newTask(acc, "document", f, r.part("source_language")?.text ?: "", r.part("target_language")?.text ?: "")
        t.text = Standins.extractText(f.data, t.filename)
        need(t.text.isNotBlank(), "未能从文件中提取到文字")
        t.units = ceil(t.text.length / 1000.0)
        return ok(mapOf("file_t_id" to t.id, "tips" to tips(acc, "document_translation", t, "文档共${t.text.length}字符")))
    }

    private fun uploadAudio(acc: Account, r: Req): Res {
        val f = r.part("audio_file")?.takeIf { it.data.isNotEmpty() } ?: throw Fail("YFF001", "请选择音频文件")
        val t = newTask(acc, "audio", f, "auto", r.part("target_language")?.text ?: "zh")
        val (pcm, secs) = Standins.pcmOf(f.data)
        t.seconds = secs; t.units = ceil(secs / 60.0)
        t.text = Standins.transcribe(pcm, "auto")
        return ok(mapOf("file_t_id" to t.id, "tips" to tips(acc, "audio_translation", t, "音频时长${secs}秒")))
    }

    private fun tips(acc: Account, st: String, t: Task, what: String): String {
        t.cost = maxOf(1L, Math.round(t.units * centsPer(st)))
        return "$what，预计消耗%.2f点（当前余额%.2f点），确认后开始翻译。".format(t.cost / 100.0, acc.cents / 100.0)
    }

    /** translation_doc / translation_audio: type "1" accepts the price and runs the task, "0" cancels it. */
    private fun confirmTask(acc: Account, b: JsonObject): Res {
        val t = ownTask(acc, b.s("file_t_id"))
        need(t.status == "pending", "任务已处理")
        if (b.s("type") != "1") { t.status = "cancelled"; return ok(mapOf("file_t_id" to t.id, "status" to t.status)) }
        val st = if (t.type == "audio") "audio_translation" else "document_translation"
        chargePoints(acc, st, t.units, t.filename)
        val translated = t.text.lines().joinToString("\n") { if (it.isBlank()) it else Standins.translate(it, t.tgt) }
        t.textUrl = save(translated.toByteArray(), t.filename.substringBeforeLast('.') + "_${t.tgt}.txt")
        if (t.type == "audio") t.pureUrl = save(t.text.toByteArray(), t.filename.substringBeforeLast('.') + "_transcript.txt")
        t.ossUrl = t.textUrl
        t.status = "success"
        return ok(mapOf("file_t_id" to t.id, "status" to t.status))
    }

    private fun translateImage(acc: Account, r: Req): Res {
        val f = r.part("image")?.takeIf { it.data.isNotEmpty() } ?: throw Fail("YFF001", "请选择图片")
        val t = newTask(acc, "image", f, r.part("source_language")?.text ?: "auto", r.part("target_language")?.text ?: "zh")
        val result = try { Standins.translateImage(f.data, t.tgt) } catch (e: Exception) { tasks.remove(t.id); throw Fail("YFF001", "无法识别的图片") }
        t.units = 1.0; t.cost = chargePoints(acc, "image_translation", 1.0, t.filename)
        t.sumSrc = result.second; t.sumDst = Standins.translate(result.second, t.tgt)
        t.ossUrl = save(result.first, t.filename.substringBeforeLast('.') + "_${t.tgt}.png")
        t.status = "success"
        return ok(mapOf("file_t_id" to t.id))
    }

    private fun taskItem(t: Task): Map<String, Any?> = mapOf("file_t_id" to t.id, "original_filename" to t.filename, "status" to t.status,
        "is_deleted" to t.deleted, "created_at" to fmt(t.created), "expires_at" to fmt(t.created + 7 * 86_400_000L), "file_size" to t.size,
        "file_size_formatted" to if (t.size < 1024) "${t.size}B" else if (t.size < 1024 * 1024) "%.1fKB".format(t.size / 1024.0) else "%.1fMB".format(t.size / 1048576.0),
        "file_type" to t.type, "source_language" to t.src, "target_language" to t.tgt,
        "actual_cost" to if (t.status == "success") t.cost / 100.0 else 0.0, "pre_deduct_amount" to t.cost / 100.0,
        "duration" to t.seconds, "duration_formatted" to t.seconds?.let { "%02d:%02d".format(it / 60, it % 60) })

    private fun taskDetail(t: Task) = taskItem(t) + mapOf("file_path" to t.ossUrl, "oss_url" to t.ossUrl, "text_file_url" to t.textUrl,
        "pure_text_file_url" to t.pureUrl.ifEmpty { null }, "translation_result" to mapOf("sumSrc" to t.sumSrc, "sumDst" to t.sumDst,
            "character_count" to t.text.length, "url" to t.textUrl))

    /** voiceTranslate/downloadTranslateContent: the task's text as it is. */
    private fun transcript(r: Req): Res {
        val t = ownTask(user(r), r.q("id"))
        return Res(200, "text/plain; charset=utf-8", (if (t.status == "success") t.text else "").toByteArray())
    }

    private fun uploadSummary(acc: Account, r: Req, mindmap: Boolean): Res {
        val text = r.part("txt_file")?.text ?: throw Fail("YFF001", "请上传文本文件")
        need(text.isNotBlank(), "文本内容为空")
        val st = if (mindmap) "ai_mindmap" else "ai_summary"
        if (service(st)!!["is_free"]?.asBoolean != true) chargePoints(acc, st, text.length / 1000.0, if (mindmap) "AI思维导图" else "AI纪要")
        val result = if (mindmap) Standins.mindmap(text) else Standins.summarize(text)
        val id = "S" + hex(8)
        summaries[id] = Summary(id, acc.id, mindmap, result, save(result.toByteArray(), "$id.txt"))
        return ok(mapOf("task_id" to id, "status" to "completed", "message" to "生成完成"))
    }

    private fun summaryPage(r: Req): Res {
        val s = summaries[r.q("taskId")]
        val owner = tokens[r.q("token")]
        val body = if (s == null || s.owner != owner) "<p>任务不存在或无权查看</p>" else "<pre>" + Standins.html(s.result) + "</pre>"
        return Res(200, "text/html; charset=utf-8", "<!doctype html><meta charset=utf-8><meta name=viewport content='width=device-width'><title>${if (r.path == "/mindMap") "思维导图" else "AI纪要"}</title>$body".toByteArray())
    }

    /** The fee description web page: the services of billing_list with their prices. */
    private fun feePage(): Res = Res(200, "text/html; charset=utf-8", ("<!doctype html><meta charset=utf-8><title>资费介绍</title><ul>" +
        cat["billing_list"].asJsonObject["services"].asJsonArray.map { it.asJsonObject }.joinToString("") {
            "<li>" + Standins.html(it.s("description")) + "：" + if (it["is_free"].asBoolean) "免费" else it.s("cost_per_unit") + it.s("unit_description") + "</li>" } + "</ul>").toByteArray())

    // ---------------------------------------------------------------- cloud records
    /** storage/upload_files/ (the records' OkGo upload): members only; answers {code:200,data:{id,cloud_id}}. */
    private fun cloudUpload(r: Req): Res {
        val acc = userOrNull(r) ?: return json(mapOf("code" to 401, "message" to "登录已失效，请重新登录"), 401)
        if (!acc.isVip) return json(mapOf("code" to 403, "message" to "云端记录为会员功能"), 403)
        val txt = r.part("txt_file")?.takeIf { it.data.isNotEmpty() } ?: return json(mapOf("code" to 400, "message" to "缺少文本文件"), 400)
        val audio = r.part("audio_file")
        val obj = r.part("file_object")?.text ?: ""
        val meta = runCatching { JsonParser.parseString(obj).asJsonObject }.getOrNull()
        val id = ++seq
        fun file(p: Part, type: String) = mapOf("id" to ++seq, "file_name" to (p.filename ?: type), "file_size" to p.data.size, "file_type" to type,
            "download_count" to 0, "metadata" to mapOf("type" to type), "oss_url" to save(p.data, p.filename ?: type), "upload_time" to fmt(now()))
        collections[id] = mapOf("owner" to acc.id, "id" to id, "collection_name" to (txt.filename ?: "record").substringBeforeLast('.'),
            "create_time" to fmt(now()), "file_create_time" to fmt(now()), "source_language" to (meta?.s("source_language") ?: ""),
            "target_language" to (meta?.s("target_language") ?: ""), "text_file" to file(txt, "text"), "audio_file" to audio?.let { file(it, "audio") },
            "file_obj" to mapOf("title" to (meta?.s("title") ?: obj), "source_language" to (meta?.s("source_language") ?: ""), "target_language" to (meta?.s("target_language") ?: "")))
        return json(mapOf("code" to 200, "message" to "上传成功", "data" to mapOf("id" to id, "cloud_id" to id, "collection_id" to id)))
    }

    private fun deleteCollections(acc: Account, ids: List<String>): Res {
        val own = ids.mapNotNull { it.toIntOrNull() }.filter { collections[it]?.get("owner") == acc.id }
        need(own.isNotEmpty(), "记录不存在")
        own.forEach { collections.remove(it) }
        return ok(mapOf("details" to "已删除${own.size}条记录"))
    }
}
