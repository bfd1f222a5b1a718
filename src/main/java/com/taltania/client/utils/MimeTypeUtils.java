/*
 * Resolves file names, extensions and MIME type strings to entries of the MimeType constants. A
 * file name is cut to the text after its last dot and lower-cased. That suffix is first looked up
 * in Android's MimeTypeMap, and the MIME string found there is matched against a table keyed by
 * each constant's type string. When Android knows no MIME type for the extension, the code scans
 * every constant's suffixSet instead. Every lookup goes through getMimeTypeMap, so the table is
 * filled on first use whichever public method is called first.
 */
package com.taltania.client.utils;

import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;

import static com.taltania.client.utils.MimeType.*;

/**
 * @Description: 文件MimeType工具类
 */

public class MimeTypeUtils {

    /**
     * Keyed by MIME type string and filled once by getMimeTypeMap, never cleared; read it through
     * that method so the table is populated before use.
     */
    private static final HashMap<String, MimeType> MIMETYPE_MAP = new HashMap<>();

    /**
     * Exact, case-sensitive key match; returns null for any string that is not a key, including a
     * type Android reports but no constant here covers.
     */
    private static MimeType findMimeType(String mimeType) {
        return getMimeTypeMap().get(mimeType);
    }

    /**
     * Linear scan over the map's values; HashMap iteration order is unspecified, so a suffix
     * present in several suffix sets yields whichever constant is met first, and BMP, stored under
     * two keys, is visited twice.
     */
    private static MimeType findMimeTypeBySuffix(String suffix) {
        for (MimeType mimeType : getMimeTypeMap().values()) {
            if (mimeType.suffixSet.contains(suffix)) {
                return mimeType;
            }
        }
        return null;
    }

    /**
     * 根据mimeType获取MimeType
     *
     * @param mimeType mimeType
     * @return MimeType
     */
    public static MimeType getMimeType(String mimeType) {
        // Passing the JPEG constant's type string returns JPEG, while null or an unknown string
        // returns null.
        return findMimeType(mimeType);
    }

    /**
     * 根据文件名获取MimeType
     *
     * @param fileName 文件名
     * @return MimeType
     */
    public static MimeType getMimeTypeByFileName(String fileName) {
        // For "a.tar.gz" only "gz" is taken; a name without a dot gives an empty suffix, so the
        // result is null.
        final String suffix = getFileSuffix(fileName);
        return getMimeTypeBySuffix(suffix);
    }

    /**
     * 根据文件后缀获取MimeType
     *
     * @param fileSuffix 文件后缀
     * @return MimeType
     */
    public static MimeType getMimeTypeBySuffix(String fileSuffix) {
        // A null or empty suffix returns before Android's map is consulted.
        if (StringUtils.isEmpty(fileSuffix)) {
            return null;
        }
        // Lower-casing makes "PDF" and "pdf" take the same path through both lookups.
        fileSuffix = fileSuffix.toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileSuffix);
        MimeType type;
        if (StringUtils.isEmpty(mimeType)) {
            //如果mimeTypeMap不支持，自己添加的后缀名再从MimeType查找
            type = findMimeTypeBySuffix(fileSuffix);
        } else {
            // A MIME type from Android that is missing from the table gives null here; the suffix
            // scan is not tried afterwards.
            type = findMimeType(mimeType);
        }
        return type;
    }

    /**
     * 获取文件后缀
     *
     * @param fileName 文件名
     * @return String
     */
    public static String getFileSuffix(String fileName) {
        // Null and empty names both fall through to the empty string.
        if (!StringUtils.isEmpty(fileName)) {
            final int lastIndexOf = fileName.lastIndexOf(".");
            if (lastIndexOf != -1) {
                // A trailing dot as in "file." gives an empty suffix, a leading one as in
                // ".bashrc" gives "bashrc", and a dot in a directory, as in "dir.v2/file", gives
                // "v2/file".
                final int SUFFIX_INDEX = lastIndexOf + 1;
                return fileName.substring(SUFFIX_INDEX);
            }
        }
        return "";
    }

    /**
     * 获取MimeType
     *
     * @return HashMap
     */
    public static HashMap<String, MimeType> getMimeTypeMap() {
        // Filling is triggered by emptiness on the first call; later calls return the same mutable
        // map, so anything a caller puts into or removes from it affects every lookup.
        if (MIMETYPE_MAP.size() <= 0) {
            MIMETYPE_MAP.put(JPEG.type, JPEG);
            MIMETYPE_MAP.put(PNG.type, PNG);
            MIMETYPE_MAP.put(GIF.type, GIF);
            MIMETYPE_MAP.put(BMP.type, BMP);
            // BMP2's type string is an extra key that resolves to the BMP constant, so both MIME
            // strings give the same result.
            MIMETYPE_MAP.put(BMP2.type, BMP);
            MIMETYPE_MAP.put(WEBP.type, WEBP);
            MIMETYPE_MAP.put(TIF.type, TIF);
            MIMETYPE_MAP.put(PSD.type, PSD);
            MIMETYPE_MAP.put(RAF.type, RAF);
            MIMETYPE_MAP.put(NEF.type, NEF);
            MIMETYPE_MAP.put(KDC.type, KDC);
            MIMETYPE_MAP.put(ORF.type, ORF);
            MIMETYPE_MAP.put(DNG.type, DNG);
            MIMETYPE_MAP.put(MPEG.type, MPEG);
            MIMETYPE_MAP.put(MP4.type, MP4);
            MIMETYPE_MAP.put(MOV.type, MOV);
            MIMETYPE_MAP.put(MKV.type, MKV);
            MIMETYPE_MAP.put(MKV2.type, MKV2);
            MIMETYPE_MAP.put(WEBM.type, WEBM);
            MIMETYPE_MAP.put(TS.type, TS);
            MIMETYPE_MAP.put(AVI.type, AVI);
            MIMETYPE_MAP.put(AVI2.type, AVI2);
            MIMETYPE_MAP.put(M4V.type, M4V);
            MIMETYPE_MAP.put(WMV.type, WMV);
            MIMETYPE_MAP.put(VOB.type, VOB);
            MIMETYPE_MAP.put(ASF.type, ASF);
            MIMETYPE_MAP.put(FLV.type, FLV);
            MIMETYPE_MAP.put(M4U.type, M4U);
            MIMETYPE_MAP.put(RM.type, RM);
            MIMETYPE_MAP.put(F4V.type, F4V);
            MIMETYPE_MAP.put(NAVI.type, NAVI);
            MIMETYPE_MAP.put(THREEGPP.type, THREEGPP);
            MIMETYPE_MAP.put(THREEGPP2.type, THREEGPP2);
            MIMETYPE_MAP.put(AIF.type, AIF);
            MIMETYPE_MAP.put(AIFF.type, AIFF);
            MIMETYPE_MAP.put(AU.type, AU);
            MIMETYPE_MAP.put(M3U.type, M3U);
            MIMETYPE_MAP.put(M4A.type, M4A);
            MIMETYPE_MAP.put(M4B.type, M4B);
            MIMETYPE_MAP.put(M4P.type, M4P);
            MIMETYPE_MAP.put(MID.type, MID);
            MIMETYPE_MAP.put(MIDI.type, MIDI);
            MIMETYPE_MAP.put(MP1.type, MP1);
            MIMETYPE_MAP.put(RA.type, RA);
            MIMETYPE_MAP.put(RAM.type, RAM);
            MIMETYPE_MAP.put(APE.type, APE);
            MIMETYPE_MAP.put(AAC.type, AAC);
            MIMETYPE_MAP.put(CDA.type, CDA);
            MIMETYPE_MAP.put(FLAC.type, FLAC);
            MIMETYPE_MAP.put(MP2.type, MP2);
            MIMETYPE_MAP.put(MP3.type, MP3);
            MIMETYPE_MAP.put(MPGA.type, MPGA);
            MIMETYPE_MAP.put(OGG.type, OGG);
            MIMETYPE_MAP.put(WAV.type, WAV);
            MIMETYPE_MAP.put(WMA.type, WMA);
            MIMETYPE_MAP.put(PDF.type, PDF);
            MIMETYPE_MAP.put(DOC.type, DOC);
            MIMETYPE_MAP.put(DOCX.type, DOCX);
            MIMETYPE_MAP.put(DOTX.type, DOTX);
            MIMETYPE_MAP.put(DOCM.type, DOCM);
            MIMETYPE_MAP.put(DOTM.type, DOTM);
            MIMETYPE_MAP.put(XLS.type, XLS);
            MIMETYPE_MAP.put(XLSX.type, XLSX);
            MIMETYPE_MAP.put(XLTX.type, XLTX);
            MIMETYPE_MAP.put(XLSM.type, XLSM);
            MIMETYPE_MAP.put(XLTM.type, XLTM);
            MIMETYPE_MAP.put(XLAM.type, XLAM);
            MIMETYPE_MAP.put(XLSB.type, XLSB);
            MIMETYPE_MAP.put(PPT.type, PPT);
            MIMETYPE_MAP.put(PPTX.type, PPTX);
            MIMETYPE_MAP.put(POTX.type, POTX);
            MIMETYPE_MAP.put(PPSX.type, PPSX);
            MIMETYPE_MAP.put(PPAM.type, PPAM);
            MIMETYPE_MAP.put(PPTM.type, PPTM);
            MIMETYPE_MAP.put(POTM.type, POTM);
            MIMETYPE_MAP.put(PPSM.type, PPSM);
            MIMETYPE_MAP.put(APK.type, APK);
            MIMETYPE_MAP.put(APK1.type, APK1);
            MIMETYPE_MAP.put(BIN.type, BIN);
            MIMETYPE_MAP.put(ZIP.type, ZIP);
            MIMETYPE_MAP.put(TAR.type, TAR);
            MIMETYPE_MAP.put(RAR.type, RAR);
            MIMETYPE_MAP.put(GTAR.type, GTAR);
            MIMETYPE_MAP.put(GZ.type, GZ);
            MIMETYPE_MAP.put(COMPRESS.type, COMPRESS);
            MIMETYPE_MAP.put(ZIP7Z.type, ZIP7Z);
            MIMETYPE_MAP.put(JAR.type, JAR);
            MIMETYPE_MAP.put(JS.type, JS);
            MIMETYPE_MAP.put(MPC.type, MPC);
            MIMETYPE_MAP.put(MSG.type, MSG);
            MIMETYPE_MAP.put(RMVB.type, RMVB);
            MIMETYPE_MAP.put(RTF.type, RTF);
            MIMETYPE_MAP.put(TGZ.type, TGZ);
            MIMETYPE_MAP.put(WPS.type, WPS);
            MIMETYPE_MAP.put(CAB.type, CAB);
            MIMETYPE_MAP.put(XML.type, XML);
            MIMETYPE_MAP.put(HTML.type, HTML);
            MIMETYPE_MAP.put(TEXT.type, TEXT);
        }
        return MIMETYPE_MAP;
    }
}
