/*
 * Shows two contact lists built from an encrypted response that the view model delivers. Tapping a
 * row copies its text or opens a link. The second list can also preview and save a QR image.
 * initViews binds the adapters and listeners, then requests the data; createObserver decrypts and
 * parses the result and fills both adapters. Saving checks storage permission, which is needed
 * only below Android 10. It then loads the image as a bitmap and writes it through MediaStore or
 * straight to a file, reporting success through a callback.
 */
package com.taltania.client.view.mine

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContactInfo
import com.taltania.client.bean.ContactNewInfo
import com.taltania.client.customadapter.ContactAdapter
import com.taltania.client.databinding.ActivityContactBinding

import java.io.File
import java.io.FileOutputStream

import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * 联系我们页面
 */
class ContactActivity : BaseTranslationActivity<MeViewModel, ActivityContactBinding>() {
    /**
     * Holds the business rows (Email and QQ). Being lazy, the same instance is bound in initViews
     * and filled later by the observer.
     */
    val contactUsAdapter by lazy { ContactAdapter() }
    /**
     * Holds the customer-service rows (Email, WeChat ID, enterprise WeChat QR image address). Its
     * clicks are handled apart from the first list.
     */
    val contactUsSecondAdapter by lazy { ContactAdapter() }

    override fun setLayoutId(): Int {
        return R.layout.activity_contact
    }

    /**
     * The lists stay empty until the observer in createObserver fills both adapters after the
     * request made at the end of this method.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val activity = this

        data.ivBack.clNoRep {
            finish()
        }

        data.contactUsList.adapter = contactUsAdapter
        data.contactUsListSecond.adapter = contactUsSecondAdapter

        // Branches on iconKey, which createObserver sets from the same literal strings. A key that
        // matches no branch makes the tap do nothing.
        contactUsAdapter.setOnItemClickListener { _, _, i ->
            val contactInfo = contactUsAdapter.data[i]
            when (contactInfo.iconKey) {
                "QQ号" -> {
                    ClipboardUtils.copyText(contactInfo.content)
                    ToastUtils.showShort("复制成功")
                }

                "网址" -> {
                    // The row's content is parsed as a URI and handed to the system with the VIEW
                    // action.
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = android.net.Uri.parse(contactInfo.content)
                    activity.startActivity(intent)
                }

                "Email" -> {
                    ClipboardUtils.copyText(contactInfo.content)
                    ToastUtils.showShort("复制成功")
                }
            }
        }

        contactUsSecondAdapter.setOnItemClickListener { _, _, i ->
            val contactInfo = contactUsSecondAdapter.data[i]
            when (contactInfo.iconKey) {
                "微信号" -> {
                    ClipboardUtils.copyText(contactInfo.content)
                    ToastUtils.showShort("复制成功")
                }
                "Email" -> {
                    ClipboardUtils.copyText(contactInfo.content)
                    ToastUtils.showShort("复制成功")
                }
                "企业微信" -> {
                    // A plain tap on an enterprise WeChat row only logs. Preview and download go
                    // through the child-click listener below.
                    Log.d("TAG", "initViews: ${contactInfo.content}")
                }
            }
        }


        // Child clicks come from views inside a row. For enterprise WeChat rows, content is an
        // image address used by both preview and download.
        contactUsSecondAdapter.setOnItemChildClickListener { _, view, i ->
            val contactInfo = contactUsSecondAdapter.data[i]
            when (view.id) {
                // Preview opens only for enterprise WeChat rows, the only ones whose content is an
                // image address.
                R.id.adapter_contact_img -> {
                    if (contactInfo.iconKey == "企业微信") {
                        showImagePreview(contactInfo.content)
                    }
                }
                // The download button does not check iconKey, so the content of its own row is
                // loaded as an image. When permission is missing, only the request is made; the
                // user must tap again after granting.
                R.id.iv_download -> {
                    if (checkStoragePermission()) {
                        saveImage(contactInfo.content) {
                            if (it) {
                                ToastUtils.showShort("图片已保存到相册")
                            }
                        }
                    } else {
                        requestStoragePermission()
                    }
                }
            }
        }

        // The result arrives through contactData, which createObserver observes.
        viewModel.getContactInfo()
    }

    /**
     * Builds a new full-screen dialog on each call, showing the image loaded by Glide.
     */
    private fun showImagePreview(imageUrl: String) {
        val dialog = Dialog(this, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.dialog_image_preview)
        dialog.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )

        val imageView = dialog.findViewById<ImageView>(R.id.iv_preview)
        Glide.with(this).load(imageUrl).into(imageView)

        // The ?. skips wiring when the layout has no tv_save view.
        dialog.findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            if (checkStoragePermission()) {
                saveImage(imageUrl) {
                    if (it) {  // 仅在保存成功时关闭对话框
                        dialog.dismiss()
                    }
                }
            } else {
                requestStoragePermission()
            }
        }
        // A tap on the dialog's content root dismisses it, while the save button handles its own
        // taps.
        dialog.findViewById<FrameLayout>(android.R.id.content)
            .setOnClickListener {
                dialog.dismiss()
            }

        dialog.show()
    }

    // 检查存储权限
    private fun checkStoragePermission(): Boolean {
        // The same version split in saveImage picks the writer, so the two must stay aligned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用分区存储不需要权限
            true
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The answer comes back in onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
     */
    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            STORAGE_PERMISSION_CODE
        )
    }

    /**
     * Glide loads and decodes the address into a Bitmap and calls onResourceReady with it. If
     * loading fails, that method does not run and the callback is never called.
     */
    private fun saveImage(imageUrl: String, callback: (Boolean) -> Unit) {
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Android 10 and up goes through MediaStore; older versions write a file in
                    // the public Pictures folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saveImageInQ(bitmap, callback)
                    } else {
                        saveImageLegacy(bitmap, callback)
                    }
                }
            })
    }

    // 分区存储保存方案
    private fun saveImageInQ(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        // The timestamp suffix gives each save a new name.
        val displayName = "企业微信二维码_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH places the entry under Pictures. The column exists only from Android
            // 10, which the caller guarantees.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        // insert returns null when no entry can be created, which leads to the run branch below.
        val uri =
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.let {
            try {
                contentResolver.openOutputStream(it)?.use { // 自动关闭流
                    // Quality 100 is the highest JPEG setting. The whole bitmap is written before
                    // use closes the stream.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    ToastUtils.showShort("图片已保存到相册")
                    callback(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("保存失败")
                callback(false)
            }
        } ?: run {
            // 无法创建媒体条目或打开输出流
            ToastUtils.showShort("保存失败")
            callback(false)
        }
    }

    // 传统存储保存方案
    private fun saveImageLegacy(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        // Reached only below Android 10, after the permission check has passed.
        val picturesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val fileName = "企业微信二维码_${System.currentTimeMillis()}.jpg"
        val imageFile = File(picturesDir, fileName)

        try {
            // Failures such as a missing folder or a denied write are caught below and reported as
            // false.
            FileOutputStream(imageFile).use { // 自动关闭流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                ToastUtils.showShort("图片已保存到相册")
                callback(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
            callback(false)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the code sent by requestStoragePermission is handled. The emptiness check guards
        // against an interrupted request that returns no results.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                // A grant only logs; nothing is saved until the user taps save again.
                Log.d("TAG", "onRequestPermissionsResult: 权限获取成功，可以保存图片")
            } else {
                // 用户拒绝权限，显示说明
                ToastUtils.showShort("需要存储权限才能保存图片")
            }
        }
    }

    override fun createObserver() {
        // Runs on each new state. The lambda given to parseDataState receives data, which is
        // decrypted with AesUtils into JSON.
        viewModel.contactData.observe(this, Observer { resultState ->
            parseDataState(resultState, { data ->
                val decrypt = AesUtils.aesDecrypt(data)
                Log.d("TAG", "createObserver: $decrypt")
                // Malformed JSON makes fromJson throw, and then neither list is updated.
                val little = Gson().fromJson(decrypt, ContactNewInfo::class.java)

                val contactUsList = mutableListOf<ContactInfo>()
                val contactUsListSecond = mutableListOf<ContactInfo>()
                // 商务支持
                little.business.forEach { business ->
                    if (business.email.isNotEmpty()) contactUsList.add(ContactInfo(business.email, "Email"))
                    if (business.qq.isNotEmpty()) contactUsList.add(ContactInfo(business.qq, "QQ号"))
                }

                // 客服支持
                little.customer_service.forEach {customerService ->
                    if (customerService.email.isNotEmpty()) contactUsListSecond.add(ContactInfo(customerService.email, "Email"))
                    // A customer-service entry with email, WeChat ID and QR address all set yields
                    // three rows: Email, 微信号, then 企业微信. With only the QR address set, it yields
                    // just the 企业微信 row.
                    if (customerService.wechat.isNotEmpty()) contactUsListSecond.add(ContactInfo(customerService.wechat, "微信号"))
                    if (customerService.enterprise_wechat_qr.isNotEmpty()) contactUsListSecond.add(ContactInfo(customerService.enterprise_wechat_qr, "企业微信"))
                }
                // setList replaces each adapter's data, so a repeated response does not append
                // duplicate rows.
                contactUsAdapter.setList(contactUsList)
                contactUsSecondAdapter.setList(contactUsListSecond)
            })
        })
    }

    companion object {
        /**
         * Needs only to match between requestPermissions and onRequestPermissionsResult.
         */
        private const val STORAGE_PERMISSION_CODE = 1001
    }
}
