// Stand-in for AndroidPicker FilePicker's OnFilePickedListener (io.github.gzu-liyujiang, JitPack,
// not served): the callback the app implements for a picked file.
package com.github.gzuliyujiang.filepicker.contract

import java.io.File

interface OnFilePickedListener {
    fun onFilePicked(file: File)
}
