/*
 * Maps MIME type strings to the file suffixes that carry them, with one enum constant per type and
 * suffix group and helpers that classify a constant. Each constant stores its type string and a
 * set of lowercase suffixes built by arraySetOf when the class initializes. isAudio, isVideo,
 * isImage and isText look only at the start of the type string. The Word, Excel, PowerPoint, PDF
 * and archive checks compare against fixed lists of constants, so a new constant joins those
 * groups only if it is added to the matching list. Some suffixes appear under more than one
 * constant, so a lookup by suffix can match several.
 */
package com.taltania.client.utils;

import androidx.collection.ArraySet;

import java.util.Arrays;
import java.util.Set;

public enum MimeType {
    //图片分组
    JPEG("image/jpeg", arraySetOf("jpg", "jpeg")),
    PNG("image/png", arraySetOf("png")),
    GIF("image/gif", arraySetOf("gif")),
    BMP("image/x-ms-bmp", arraySetOf("bmp")),
    /**
     * Shares the bmp suffix with BMP under a different type string, as MKV2 and AVI2 do for mkv
     * and avi; m4v likewise appears under both MP4 and M4V.
     */
    BMP2("image/bmp", arraySetOf("bmp")),
    WEBP("image/webp", arraySetOf("webp")),
    TIF("image/tiff", arraySetOf("tif", "tiff")),
    PSD("image/psd", arraySetOf("psd")),
    RAF("image/x-fuji-raf", arraySetOf("raf")),
    NEF("image/x-nikon-nef", arraySetOf("nef")),
    KDC("image/kdc", arraySetOf("kdc")),
    ORF("image/x-olympus-orf", arraySetOf("orf")),
    DNG("image/dng", arraySetOf("dng")),
    ARW("image/arw", arraySetOf("arw")),

    //视频分组
    MPEG("video/mpeg", arraySetOf("mpe", "mpeg", "mpg")),
    MP4("video/mp4", arraySetOf("mp4", "m4v", "mpg4")),
    MOV("video/quicktime", arraySetOf("mov")),
    MKV("video/mkv", arraySetOf("mkv")),
    MKV2("video/x-matroska", arraySetOf("mkv")),
    WEBM("video/webm", arraySetOf("webm")),
    TS("video/mp2ts", arraySetOf("ts")),
    AVI("video/avi", arraySetOf("avi")),
    AVI2("video/x-msvideo", arraySetOf("avi")),
    M4V("video/x-m4v", arraySetOf("m4v")),
    WMV("video/x-ms-wmv", arraySetOf("wmv")),
    VOB("video/x-ms-vob", arraySetOf("vob")),
    ASF("video/x-ms-asf", arraySetOf("asf")),
    FLV("video/x-flv", arraySetOf("flv")),
    M4U("video/vnd.mpegurl", arraySetOf("m4u")),
    RM("video/rm", arraySetOf("rm")),
    F4V("video/f4v", arraySetOf("f4v")),
    NAVI("video/navi", arraySetOf("navi")),
    THREEGPP("video/3gpp", arraySetOf("3gp", "3gpp")),
    THREEGPP2("video/3gpp2", arraySetOf("3g2", "3gpp2")),

    //声音分组
    AIF("audio/aif", arraySetOf("aif")),
    AIFF("audio/x-aiff", arraySetOf("aiff")),
    AU("audio/basic", arraySetOf("au")),
    M3U("audio/x-mpegurl", arraySetOf("m3u")),
    /**
     * M4A, M4B and M4P share one type string and differ only in suffix, as do MID and MIDI, and
     * MP2 and MP3.
     */
    M4A("audio/mp4a-latm", arraySetOf("m4a")),
    M4B("audio/mp4a-latm", arraySetOf("m4b")),
    M4P("audio/mp4a-latm", arraySetOf("m4p")),
    MID("audio/midi", arraySetOf("mid")),
    MIDI("audio/midi", arraySetOf("midi")),
    MP1("audio/mp1", arraySetOf("mp1")),
    RA("audio/x-realaudio", arraySetOf("ra")),
    RAM("audio/x-pn-realaudio", arraySetOf("ram")),
    APE("audio/ape", arraySetOf("ape")),
    AAC("audio/aac", arraySetOf("aac")),
    CDA("audio/cda", arraySetOf("cda")),
    FLAC("audio/flac", arraySetOf("flac")),
    MP2("audio/x-mpeg", arraySetOf("mp2")),
    MP3("audio/x-mpeg", arraySetOf("mp3")),
    MPGA("audio/mpeg", arraySetOf("mpga")),
    OGG("audio/ogg", arraySetOf("ogg")),
    WAV("audio/x-wav", arraySetOf("wav")),
    WMA("audio/x-ms-wma", arraySetOf("wma")),

    //文档分组
    PDF("application/pdf", arraySetOf("pdf")),
    DOC("application/msword", arraySetOf("doc", "dot")),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", arraySetOf("docx")),
    DOTX("application/vnd.openxmlformats-officedocument.wordprocessingml.template", arraySetOf("dotx")),
    DOCM("application/vnd.ms-word.document.macroEnabled.12", arraySetOf("docm")),
    DOTM("application/vnd.ms-word.template.macroEnabled.12", arraySetOf("dotm")),
    XLS("application/vnd.ms-excel", arraySetOf("xls", "xlt", "xla")),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", arraySetOf("xlsx")),
    XLTX("application/vnd.openxmlformats-officedocument.spreadsheetml.template", arraySetOf("xltx")),
    XLSM("application/vnd.ms-excel.sheet.macroEnabled.12", arraySetOf("xlsm")),
    XLTM("application/vnd.ms-excel.template.macroEnabled.12", arraySetOf("xltm")),
    XLAM("application/vnd.ms-excel.addin.macroEnabled.12", arraySetOf("xlam")),
    XLSB("application/vnd.ms-excel.sheet.binary.macroEnabled.12", arraySetOf("xlsb")),
    PPT("application/vnd.ms-powerpoint", arraySetOf("ppt", "pot", "pps", "ppa")),
    PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", arraySetOf("pptx")),
    POTX("application/vnd.openxmlformats-officedocument.presentationml.template", arraySetOf("potx")),
    PPSX("application/vnd.openxmlformats-officedocument.presentationml.slideshow", arraySetOf("ppsx")),
    PPAM("application/vnd.ms-powerpoint.addin.macroEnabled.12", arraySetOf("ppam")),
    PPTM("application/vnd.ms-powerpoint.presentation.macroEnabled.12", arraySetOf("pptm")),
    POTM("application/vnd.ms-powerpoint.template.macroEnabled.12", arraySetOf("potm")),
    PPSM("application/vnd.ms-powerpoint.slideshow.macroEnabled.12", arraySetOf("ppsm")),

    //压缩分组
    APK("application/vnd.android.package-archive", arraySetOf("apk")),
    /**
     * Its only suffix contains a dot, unlike every other suffix here.
     */
    APK1("application/vnd.android.package-archive", arraySetOf("apk.1")),
    /**
     * Three unrelated suffixes map to the generic octet-stream type.
     */
    BIN("application/octet-stream", arraySetOf("bin", "class", "exe")),
    ZIP("application/zip", arraySetOf("zip")),
    TAR("application/x-tar", arraySetOf("tar")),
    RAR("application/rar", arraySetOf("rar")),
    GTAR("application/x-gtar", arraySetOf("gtar")),
    GZ("application/x-gzip", arraySetOf("gz")),
    COMPRESS("application/x-compress", arraySetOf("z")),
    ZIP7Z("application/x-7z-compressed", arraySetOf("7z")),
    JAR("application/java-archive", arraySetOf("jar")),

    //其他分组
    JS("application/x-javascript", arraySetOf("js")),
    MPC("application/vnd.mpohun.certificate", arraySetOf("mpc")),
    MSG("application/vnd.ms-outlook", arraySetOf("msg")),
    /**
     * The type starts with application, so isVideo returns false for RMVB despite its suffix.
     */
    RMVB("application/vnd.rn-realmedia-vbr", arraySetOf("rmvb")),
    RTF("application/rtf", arraySetOf("rtf")),
    TGZ("application/x-compressed", arraySetOf("tgz")),
    WPS("application/vnd.ms-works", arraySetOf("wps")),
    CAB("application/vnd.ms-cab-compressed", arraySetOf("cab")),

    //文本编辑分组
    XML("text/xml", arraySetOf("xml")),
    HTML("text/html", arraySetOf("htm", "html", "mht")),

    /**
     * Also lists xml, which XML claims too, so the xml suffix belongs to both the text/xml and
     * text/plain constants.
     */
    TEXT("text/plain", arraySetOf(
            "c", "conf", "cpp", "h", "java", "py", "php",
            "log", "prop", "rc", "sh", "txt", "xml"
    ));

    /**
     * The MIME string; several constants can hold the same value.
     */
    public final String type;
    /**
     * Suffixes without a leading dot, held in the set made by arraySetOf.
     */
    public final Set<String> suffixSet;

    /**
     * Copies the varargs into an ArraySet, so a suffix repeated in one call is stored once.
     */
    private static Set<String> arraySetOf(String... suffixes) {
        return new ArraySet<>(Arrays.asList(suffixes));
    }

    MimeType(String type, Set<String> suffixes) {
        this.type = type;
        this.suffixSet = suffixes;
    }

    // 按类型前缀判断
    public boolean isAudio() {
        // Matches on the leading text alone; among the constants here, AIF through WMA pass, and
        // isText passes XML, HTML and TEXT.
        return type != null && type.startsWith("audio");
    }

    public boolean isVideo() {
        return type != null && type.startsWith("video");
    }

    public boolean isImage() {
        return type != null && type.startsWith("image");
    }

    public boolean isText() {
        return type != null && type.startsWith("text");
    }

    // 按具体枚举值判断
    public boolean isPdf() {
        return this == PDF;
    }

    /**
     * Identity checks against the five Word constants; DOC also covers the dot suffix through its
     * set.
     */
    public boolean isWord() {
        return this == DOC || this == DOCX || this == DOTX ||
                this == DOCM || this == DOTM;
    }

    /**
     * Covers the seven Excel constants; XLS alone also carries the xlt and xla suffixes.
     */
    public boolean isExcel() {
        return this == XLS || this == XLSX || this == XLTX ||
                this == XLSM || this == XLTM || this == XLAM ||
                this == XLSB;
    }

    /**
     * Covers the eight PowerPoint constants, with PPT also holding the pot, pps and ppa suffixes.
     */
    public boolean isPpt() {
        return this == PPT || this == PPTX || this == POTX ||
                this == PPSX || this == PPAM || this == PPTM ||
                this == POTM || this == PPSM;
    }

    /**
     * JAR, APK, TGZ, CAB and BIN are not in this list, so isZip returns false for them.
     */
    public boolean isZip() {
        return this == ZIP || this == TAR || this == RAR ||
                this == GTAR || this == GZ || this == COMPRESS ||
                this == ZIP7Z;
    }
}
