/*
 * Stand-in for the app server's live channels: the translation WebSocket (/ws/translation/<session>/),
 * the share WebSocket that relays a live session to its viewers (/ws/share_translation/<id>/, viewer
 * page /share/<id>), and the SSE streams of AI translation and of the summary. Part of stub.server.StubServer.
 */
package stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class Live(private val api: Api) {
    private val rooms = HashMap<String, MutableList<WsConn>>()
    private val history = HashMap<String, ArrayDeque<String>>()

    private fun refuse(status: Int, msg: String) = Res(status, "text/plain; charset=utf-8", msg.toByteArray())
    private fun parse(text: String): JsonObject = runCatching { JsonParser.parseString(text).asJsonObject }.getOrDefault(JsonObject())

    /**
     * start_translation {source_languages, target_languages} → translation_started; binary PCM →
     * recognizing / recognized (also sent as translation_recognizing / translation_recognized, the
     * dialect of the two-person screen); stop_translation → translation_stopped. Unknown session:
     * HTTP 404; a k_id not issued to the session's owner: 401; no balance left: error AUTH_FAILED_BILLING.
     */
    fun translationSocket(r: Req): Res? {
        val sid = r.path.removePrefix("/ws/translation/").trim('/')
        val (owner, service) = synchronized(api) {
            val owner = api.sessions[sid] ?: return refuse(404, "session not found")
            val k = api.kIds[r.q("k_id")]
            if (k == null || k.first != owner) return refuse(401, "invalid k_id")
            owner to k.second
        }
        val ws = WsConn(r).apply { accept() }
        ws.sendText(gson.toJson(mapOf("type" to "connected", "session_id" to sid)))
        val left = synchronized(api) { api.account(owner)?.let { if (service.isEmpty()) api.availableAny(it) else api.available(it, service) } ?: 0L }
        if (left <= 0) {
            ws.sendText(gson.toJson(mapOf("type" to "error", "code" to "AUTH_FAILED_BILLING", "error_type" to "billing", "message" to "余额不足，请充值后使用")))
            ws.close(1008, "billing"); return null
        }
        var rec: Recognizer? = null
        val send = { type: String, m: Map<String, Any?> ->
            ws.sendText(gson.toJson(mapOf("type" to type) + m)); ws.sendText(gson.toJson(mapOf("type" to "translation_$type") + m))
        }
        ws.loop({ text ->
            val m = parse(text)
            when (m.s("type")) {
                "start_translation" -> {
                    rec?.flush()
                    rec = Recognizer(m["source_languages"]?.asJsonArray?.map { it.asString } ?: emptyList(),
                        m["target_languages"]?.asJsonArray?.map { it.asString } ?: emptyList(), send)
                    ws.sendText("""{"type":"translation_started"}""")
                }
                "stop_translation" -> { rec?.flush(); rec = null; ws.sendText("""{"type":"translation_stopped"}""") }
                else -> ws.sendText(gson.toJson(mapOf("type" to "error", "code" to "UNKNOWN_MESSAGE", "error_type" to "protocol", "message" to "未知消息: ${m.s("type")}")))
            }
        }, { pcm -> rec?.feed(pcm) })
        return null
    }

    /**
     * Every text message of one connection goes to the others of the same sharing session; finals
     * ({"type":"translation","is_partial":false}) and status updates are kept and replayed to viewers
     * who join later. Unknown or closed sharing session: HTTP 404.
     */
    fun shareSocket(r: Req): Res? {
        val id = r.path.removePrefix("/ws/share_translation/").trim('/')
        if (synchronized(api) { api.shares[id]?.second } != true) return refuse(404, "sharing session not found")
        val ws = WsConn(r).apply { accept() }
        val replay = synchronized(rooms) { rooms.getOrPut(id) { ArrayList() }.add(ws); history[id]?.toList() ?: emptyList() }
        ws.sendText(gson.toJson(mapOf("type" to "connected", "session_id" to id)))
        replay.forEach(ws::sendText)
        ws.loop({ text ->
            val m = parse(text)
            val others = synchronized(rooms) {
                if (m.s("type") == "status" || (m.s("type") == "translation" && m.s("is_partial") != "true"))
                    history.getOrPut(id) { ArrayDeque() }.apply { addLast(text); if (size > 500) removeFirst() }
                rooms[id].orEmpty().filter { it !== ws }
            }
            others.forEach { it.sendText(text) }
        }, {})
        synchronized(rooms) { rooms[id]?.remove(ws) }
        return null
    }

    fun closeShare(id: String) {
        val conns = synchronized(rooms) { history.remove(id); rooms.remove(id).orEmpty() }
        conns.forEach { it.sendText("""{"type":"status","status":"closed"}"""); it.close() }
    }

    /** The page a sharing QR code / link opens: follows the session's subtitles live. */
    fun viewerPage(r: Req, id: String): Res {
        val html = """<!doctype html><meta charset=utf-8><meta name=viewport content="width=device-width"><title>实时字幕</title>
<p id=s>连接中…</p><div id=l></div><p id=p style="color:#888"></p><script>
const ws=new WebSocket(location.origin.replace(/^http/,'ws')+'/ws/share_translation/${Standins.html(id.filter(Char::isLetterOrDigit))}/');
ws.onmessage=e=>{const m=JSON.parse(e.data);if(m.type==='status')s.textContent=m.status;else if(m.type==='connected')s.textContent='已连接';
else if(m.type==='translation'){if(m.is_partial){p.textContent=m.original+' / '+m.translated}else{p.textContent='';const d=document.createElement('p');
d.textContent=m.original+' — '+m.translated;l.appendChild(d)}}};ws.onclose=()=>s.textContent='已结束';</script>"""
        return Res(200, "text/html; charset=utf-8", html.toByteArray())
    }

    /** AI translation: members only; start, the translation in content chunks, done with the whole text. */
    fun aiTranslation(r: Req): Res? {
        val (acc, b) = synchronized(api) {
            val acc = api.userOrNull(r) ?: return refuse(401, "登录已失效")
            acc to try { api.bodyOf(r) } catch (f: Fail) { return refuse(400, f.message ?: "") }
        }
        val sse = Sse(r)
        when {
            !acc.isVip -> sse.event(gson.toJson(mapOf("type" to "error", "message" to "AI翻译为会员功能，请先开通会员")))
            b.s("text").isBlank() -> sse.event(gson.toJson(mapOf("type" to "error", "message" to "请输入要翻译的内容")))
            else -> {
                val out = Standins.aiTranslate(b.s("text"), b.s("target_language"), b.s("domain_type"), b.s("enable_deep_thinking") == "true", b.s("enable_web_search") == "true")
                sse.event("""{"type":"start"}""")
                out.chunked(8).forEach { sse.event(gson.toJson(mapOf("type" to "content", "content" to it))) }
                sse.event(gson.toJson(mapOf("type" to "done", "content" to out)))
            }
        }
        sse.end()
        return null
    }

    /** summary/generate/<taskId>: progress, the summary line by line, then done with its file. */
    fun summaryStream(r: Req): Res? {
        val s = synchronized(api) {
            val acc = api.userOrNull(r) ?: return refuse(401, "登录已失效")
            api.summaries[r.path.removePrefix("/jifanyi/summary/generate/").trim('/')]?.takeIf { it.owner == acc.id }
        }
        val sse = Sse(r)
        if (s == null) sse.event(gson.toJson(mapOf("error" to "任务不存在")))
        else {
            sse.event(gson.toJson(mapOf("progress" to "正在生成")))
            s.result.lines().forEach { sse.event(gson.toJson(mapOf("content" to it + "\n"))) }
            sse.event(gson.toJson(mapOf("done" to true, "has_mindmap" to s.mindmap, "summary_file_url" to s.url)))
        }
        sse.end()
        return null
    }
}
