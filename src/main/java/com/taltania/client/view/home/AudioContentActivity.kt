/*
 * Shows the text passed in the "text" extra and shares it two ways from one tap: first as plain
 * text through a share intent, then as a timestamped .txt file written to the app's external music
 * directory and offered through a FileProvider URI in a chooser.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.IntentUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.databinding.ActivityAudioContentBinding
import me.hgj.jetpackmvvm.ext.views.clNoRep
import java.io.File
import java.text.SimpleDateFormat

class AudioContentActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityAudioContentBinding>(){

    var text:String = ""
    override fun setLayoutId(): Int = R.layout.activity_audio_content
    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so the view and both shares still run with no
        // content.
        text = intent.getStringExtra("text")?:""
        data.back.setOnClickListener {
            finish()
        }
        data.audioContent.text = text
        data.aboutShare.clNoRep {
            val shareText = IntentUtils.getShareTextIntent(text)
            startActivity(shareText)
            val path = this.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
            // The timestamp has minute precision, so taps within the same minute target the same
            // file path.
            val filePath = path.absolutePath+"/yff"+SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis())+".txt"
            val isSuccess = FileUtils.createOrExistsFile(filePath)
            if(isSuccess){
                if(FileIOUtils.writeFileFromString(File(filePath),text)){
                    val shareImageIntent = Intent(Intent.ACTION_SEND)
                    shareImageIntent.type = "text/plain"
                    // The authority string must match the FileProvider authority declared for the
                    // app, otherwise getUriForFile throws.
                    val fileUri = FileProvider.getUriForFile(this,"com.taltania.client.fileprovider",File(filePath))
                    shareImageIntent.putExtra(Intent.EXTRA_STREAM,fileUri)
                    this.startActivity(Intent.createChooser(shareImageIntent,"Share image using"))
                }
            }
        }
    }
}
