/*
 * Collects feedback text, a contact string and up to three images, then sends them through
 * MeViewModel.submitFeedBack. onCreate fills three paired slots, each an image view with a delete
 * view. imageCount is the index of the next free slot, and only that slot opens the picker. A pick
 * runs through changeHead, which may show a permission dialog, and then requestCameraPermission,
 * which puts the image in the slot and its file in imageFiles. deleteImage shifts later images
 * left, and when feedBackData reports success the screen closes.
 */
package com.taltania.client.view.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityFeedbackBinding
import com.taltania.client.utils.ImageCustomUtils
import com.taltania.client.widget.CustomDialog
import java.io.File
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject

class FeedbackActivity : BaseTranslationActivity<MeViewModel, ActivityFeedbackBinding>() {
    /**
     * Number of images picked so far, from 0 to 3. It is also the index of the slot that shows the
     * add button.
     */
    var imageCount = 0
    private var imageFile: File? = null
    val REQUEST_LIST_CODE = 10002
    private val options: RequestOptions = RequestOptions.circleCropTransform()
    private val imageViews = mutableListOf<ImageView>()
    private val deleteViews = mutableListOf<ImageView>()
    /**
     * Picked image files in slot order. Positions here line up with the visible slots, which
     * deleteImage relies on.
     */
    private val imageFiles = mutableListOf<File?>()

    override fun createObserver() {
        viewModel.feedBackData.observe(this, Observer {
            parseDataState(it, { result ->
                Log.d("TAG", "createObserver: $result")
                // The reply is decrypted and parsed as a JSON object. A string that is not valid
                // JSON makes JSONObject throw.
                val paresResult = AesUtils.aesDecrypt(result)
                val paresJson = JSONObject(paresResult)
                Log.d("TAG", "paresResult: $paresJson")
                // The details field is optional. The screen finishes whether or not it is present.
                if (paresJson.has("details")) {
                    ToastUtils.showShort(paresJson.get("details").toString())
                }

                finish()
            })
        })
    }


    private fun requestCameraPermission() {
        PermissionUtils.permissionGroup(PermissionConstants.STORAGE,PermissionConstants.CAMERA)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    // After a pick, the image fills slot imageCount, that slot's delete button
                    // appears and the count advances. While fewer than three images exist, the
                    // next slot becomes the add button. For example, with one image a pick fills
                    // slot 1, imageCount becomes 2, and slot 2 shows ic_add_img.
                    ImageCustomUtils.selectImage(this@FeedbackActivity , { uri, file ->
                        uri?.let {
                            Glide.with(this@FeedbackActivity)
                                .load(it)
                                .into(imageViews[imageCount])
                        }
                        file?.also { imageFiles.add(File(it)) }
                        deleteViews[imageCount].visibility = View.VISIBLE
                        imageCount++

                        if (imageCount < 3) {
                            imageViews[imageCount].setImageResource(com.taltania.client.R.drawable.ic_add_img)
                            imageViews[imageCount].visibility = View.VISIBLE
                            deleteViews[imageCount].visibility = View.GONE
                        }
                    }, {
                        ToastUtils.showShort("已取消选择")
                    })

                }

                override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                    ToastUtils.showShort("请授予权限")
                }
            }).request()
    }

    private fun changeHead() {

        // If storage and camera are already granted, the explanation dialog is skipped. Otherwise
        // the dialog is shown, and the request runs only when the user picks the enable option.
        if (PermissionUtils.isGranted(PermissionConstants.STORAGE,PermissionConstants.CAMERA)) {
            requestCameraPermission()
        }else{
            val exitDialog = CustomDialog(this, "权限申请提示", "打开存储权限和相机权限，可以选择或拍摄本地的图片功能，请问是否开启", false, false, "不允许", "开启权限", false)
            exitDialog.setListener(object : CustomDialog.DialogInterface {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onSelect() {
                    requestCameraPermission()
                }
            })
            exitDialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.taltania.client.R.layout.activity_feedback)
        val ivBack: ImageView = findViewById(com.taltania.client.R.id.iv_back)

        ivBack.clNoRep {
            finish()
        }

        val editFeedback: EditText = findViewById(com.taltania.client.R.id.edit_feedback)
        val editContact: EditText = findViewById(com.taltania.client.R.id.edit_contact)

        val buttonSubmit: Button = findViewById(com.taltania.client.R.id.button_submit)

        // Index i of imageViews pairs with index i of deleteViews. The picker and deleteImage both
        // address slots by this shared index.
        imageViews.add(findViewById(com.taltania.client.R.id.image_1))
        imageViews.add(findViewById(com.taltania.client.R.id.image_2))
        imageViews.add(findViewById(com.taltania.client.R.id.image_3))

        deleteViews.add(findViewById(com.taltania.client.R.id.delete_1))
        deleteViews.add(findViewById(com.taltania.client.R.id.delete_2))
        deleteViews.add(findViewById(com.taltania.client.R.id.delete_3))

        imageViews.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {

                // Only the slot currently acting as the add button reacts. Taps on filled slots do
                // nothing.
                if (index == imageCount) {
                    changeHead()
                }
            }
        }

        deleteViews.forEachIndexed { index, imageView ->
            imageView.setOnClickListener { deleteImage(index) }
        }

        buttonSubmit.setOnClickListener {
            val feedback = editFeedback.text.toString()
            val contact = editContact.text.toString()


            // Feedback is checked before contact, so only the first missing field is reported.
            if (feedback.isEmpty()) {
                // 显示提示信息
                Toast.makeText(this, "请填写反馈意见", Toast.LENGTH_LONG).show()
            } else if (contact.isEmpty()) {
                Toast.makeText(this, "请填写联系方式", Toast.LENGTH_LONG).show()
            } else {
                // 处理提交逻辑
                viewModel.submitFeedBack(feedback, contact, imageFiles.filterNotNull())
            }


        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun setLayoutId(): Int {
        return com.taltania.client.R.layout.activity_feedback
    }

    /**
     * Removes the file at position and shifts each later visible image one slot left, hiding the
     * slot it came from. For example, with three images and position 0, slot 0 takes slot 1's
     * drawable and slot 1 takes slot 2's. imageCount becomes 2, so slot 2 is shown again as the
     * add button.
     */
    private fun deleteImage(position: Int) {
        imageFiles.removeAt(position)
        imageCount--
        for (i in position until 2) {
            if (imageViews[i + 1].visibility == View.VISIBLE) {
                imageViews[i].setImageDrawable(imageViews[i + 1].drawable)
                imageViews[i].visibility = View.VISIBLE
                deleteViews[i].visibility = View.VISIBLE
                imageViews[i + 1].visibility = View.GONE
                deleteViews[i + 1].visibility = View.GONE
            }
        }
        // The slot just past the remaining images is reset to the add button with its delete
        // button hidden.
        if (imageCount < 3) {
            imageViews[imageCount].setImageResource(com.taltania.client.R.drawable.ic_add_img)
            imageViews[imageCount].visibility = View.VISIBLE
            deleteViews[imageCount].visibility = View.GONE
        }
        ToastUtils.showShort("图片已删除")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
