/*
 * Stand-ins for machine translation, speech recognition, text extraction from images and documents,
 * and AI summaries, which can't be had here: plain answers computed from the input (a marked
 * transform "[<target>] <text>", measurements of the audio or image), never fixed sentences.
 * Part of stub.server.StubServer.
 */
package stub.server

import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipInputStream
import javax.imageio.ImageIO
import kotlin.math.log10
import kotlin.math.sqrt

object Standins {
    /** Machine translation stand-in: the text marked with the target language. */
    fun translate(text: String, target: String) = "[${target.ifEmpty { "?" }}] $text"

    fun aiTranslate(text: String, target: String, domain: String, deep: Boolean, web: Boolean) =
        "[${target.ifEmpty { "?" }}|${domain.ifEmpty { "daily" }}${if (deep) "|deep" else ""}${if (web) "|web" else ""}] $text"

    /** Text extraction stand-in: the paragraphs of a .docx, else the readable runs of the file's UTF-8 text. */
    fun extractText(data: ByteArray, name: String): String {
        if (data.size > 4 && data[0] == 'P'.code.toByte() && data[1] == 'K'.code.toByte()) {
            ZipInputStream(ByteArrayInputStream(data)).use { zip ->
                generateSequence { zip.nextEntry }.firstOrNull { it.name == "word/document.xml" }?.let {
                    return String(zip.readBytes()).replace(Regex("</w:p>"), "\n").replace(Regex("<[^>]+>"), "")
                        .lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")
                }
            }
        }
        val text = String(data, Charsets.UTF_8).removePrefix("\uFEFF")
        if (!text.contains('\u0000') && !text.contains('\uFFFD') && !name.endsWith(".pdf", true)) return text.trim()
        return Regex("[\\p{L}\\p{N}\\p{P} ]{4,}").findAll(text).map { it.value.trim() }.filter { it.length >= 4 }.joinToString("\n")
    }

    /** 16 kHz 16-bit mono samples of a WAV file (its data chunk) or of raw PCM, and their length in seconds. */
    fun pcmOf(data: ByteArray): Pair<ByteArray, Int> {
        if (data.size > 44 && String(data, 0, 4) == "RIFF" && String(data, 8, 4) == "WAVE") {
            val bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            var pos = 12; var byteRate = 32000
            while (pos + 8 <= data.size) {
                val id = String(data, pos, 4); val len = bb.getInt(pos + 4)
                if (id == "fmt ") byteRate = bb.getInt(pos + 16)
                if (id == "data") { val end = minOf(data.size, pos + 8 + maxOf(0, len)); return data.copyOfRange(pos + 8, end) to (end - pos - 8) / maxOf(1, byteRate) }
                pos += 8 + maxOf(0, len) + (len and 1)
            }
        }
        return data to data.size / 32000
    }

    /** Speech recognition stand-in over a whole recording: one line per voiced segment. */
    fun transcribe(pcm: ByteArray, language: String): String {
        val lines = ArrayList<String>()
        Recognizer(listOf(language), emptyList()) { type, m -> if (type == "recognized") lines.add(m["original"] as String) }.apply { feed(pcm); flush() }
        return lines.joinToString("\n")
    }

    /** Image text stand-in: the image marked with the target language, and a description of what it holds. */
    fun translateImage(data: ByteArray, target: String): Pair<ByteArray, String> {
        val img = ImageIO.read(ByteArrayInputStream(data)) ?: throw IllegalArgumentException("not an image")
        var r = 0L; var g = 0L; var b = 0L
        val step = maxOf(1, img.width * img.height / 4096)
        var n = 0
        for (i in 0 until img.width * img.height step step) {
            val c = img.getRGB(i % img.width, i / img.width); r += (c shr 16) and 255; g += (c shr 8) and 255; b += c and 255; n++
        }
        val desc = "${img.width}x${img.height} #%02x%02x%02x".format(r / n, g / n, b / n)
        val out = BufferedImage(img.width, img.height + 40, BufferedImage.TYPE_INT_RGB)
        out.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, out.width, 40); drawImage(img, 0, 40, null)
            runCatching { color = Color(0x1B61F1); font = Font(Font.SANS_SERIF, Font.BOLD, 20); drawString(translate(desc, target), 8, 28) }
            dispose()
        }
        return png(out) to desc
    }

    /** AI summary stand-in: counts and the longest sentences of the transcript, in their order. */
    fun summarize(text: String): String {
        val lines = sentences(text)
        val keep = lines.withIndex().sortedByDescending { it.value.length }.take(3).sortedBy { it.index }.map { it.value }
        return "AI纪要\n共${lines.size}句，${lines.sumOf { it.length }}字\n要点：\n" + keep.mapIndexed { i, s -> "${i + 1}. $s" }.joinToString("\n")
    }

    /** AI mind map stand-in: the first sentence as the centre, the rest in branches of three. */
    fun mindmap(text: String): String {
        val lines = sentences(text)
        if (lines.isEmpty()) return "(空)"
        return lines.first() + "\n" + lines.drop(1).chunked(3).mapIndexed { i, c ->
            "- 分支${i + 1}: ${c.first()}" + c.drop(1).joinToString("") { "\n  - $it" }
        }.joinToString("\n")
    }

    private fun sentences(text: String) = text.removePrefix("\uFEFF").lines().map { it.trim() }
        .filter { it.isNotEmpty() && !it.contains("-->") && !Regex("\\d+").matches(it) }

    fun codeImage(answer: String): ByteArray {
        val img = BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = Color(0xEEF2FF); fillRect(0, 0, 100, 40)
            color = Color(0x9AA5C0); for (i in 0 until 6) drawLine(i * 17, (i * 13) % 40, 100 - i * 11, (i * 29) % 40)
            runCatching { color = Color(0x1B2A4A); font = Font(Font.MONOSPACED, Font.BOLD, 26); drawString(answer, 14, 30) }
            dispose()
        }
        return png(img)
    }

    fun solidPng(hex: String): ByteArray = png(BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().apply { color = Color((hex.toIntOrNull(16) ?: 0xCCCCCC)); fillRect(0, 0, 32, 18); dispose() }
    })

    private fun png(img: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

    fun html(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    fun mime(name: String) = when (name.substringAfterLast('.').lowercase()) {
        "txt" -> "text/plain; charset=utf-8"; "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"
        "wav" -> "audio/wav"; "mp3" -> "audio/mpeg"; else -> "application/octet-stream"
    }
}

/**
 * Speech recognition stand-in over 16 kHz 16-bit little-endian mono PCM: voiced segments are found by
 * their energy (100 ms frames); each is reported while it lasts (recognizing, every second) and when
 * it ends (recognized), described by its number, length, level and pitch. The detected language is
 * the first source language for pitch under 200 Hz, else the second one (when there is one).
 */
class Recognizer(private val sources: List<String>, private val targets: List<String>, private val emit: (String, Map<String, Any?>) -> Unit) {
    private val frame = DoubleArray(1600)
    private var fill = 0; private var low = -1; private var pos = 0L
    private var segStart = -1L; private var voicedFrames = 0; private var frames = 0; private var quiet = 0
    private var energy = 0.0; private var crossings = 0L; private var number = 0

    fun feed(bytes: ByteArray) {
        for (b in bytes) {
            if (low < 0) { low = b.toInt() and 255; continue }
            frame[fill++] = ((b.toInt() shl 8) or low).toShort().toDouble(); low = -1
            if (fill == frame.size) { analyse(); fill = 0 }
        }
    }

    fun flush() { if (segStart >= 0) finish() }

    private fun analyse() {
        val sum = frame.sumOf { it * it }
        val voiced = sqrt(sum / frame.size) > 300
        if (voiced) {
            if (segStart < 0) { segStart = pos; number++; frames = 0; voicedFrames = 0; energy = 0.0; crossings = 0 }
            voicedFrames++; quiet = 0; energy += sum
            for (i in 1 until frame.size) if ((frame[i - 1] < 0) != (frame[i] < 0)) crossings++
        } else if (segStart >= 0) quiet++
        pos += frame.size
        if (segStart >= 0) {
            frames++
            if (quiet >= 6 || frames >= 100) finish() else if (voiced && frames % 10 == 0) report("recognizing")
        }
    }

    private fun finish() { frames -= quiet; report("recognized"); segStart = -1 }

    private fun report(type: String) {
        val seconds = frames * 0.1
        val db = 10 * log10(maxOf(1e-9, energy / (voicedFrames * 1600.0) / (32768.0 * 32768.0)))
        val hz = crossings * 10 / 2 / maxOf(1, voicedFrames)
        val lang = if (hz < 200 || sources.size < 2) sources.firstOrNull() ?: "" else sources[1]
        val text = "[$lang 语音#$number %.1fs %.0fdB %dHz]".format(seconds, db, hz)
        emit(type, mapOf("original" to text, "original_text" to text, "detected_language" to lang,
            "translations" to targets.associateWith { Standins.translate(text, it) },
            "duration" to (frames * 1_000_000L), "offset" to (segStart / 16 * 10_000L)))
    }
}
