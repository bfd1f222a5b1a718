package com.taltania.client.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * One entry of a language list (`simultaneous_languages`, `text_languages`, … and, with name/code/
 * female, `scenario/languages`), passed back from the language picker as the "language" extra and
 * stored as JSON in SPUtils. pinyin and itemType are set locally: itemType 1 is a section header row.
 * male, languageId and sort are filled from the list JSON where the server sends them; no screen
 * reads them.
 */
@Keep
@Parcelize
data class LanguageResponse(
    var languageCode: String? = null,
    var languageSource: String? = null,
    var languageName: String? = null,
    var languageTarget: String? = null,
    var name: String? = null,
    var code: String? = null,
    var female: String? = null,
    var male: String? = null,
    var pinyin: String? = null,
    var languageId: String? = null,
    var sort: String? = null,
    var itemType: Int = 0
) : Parcelable
