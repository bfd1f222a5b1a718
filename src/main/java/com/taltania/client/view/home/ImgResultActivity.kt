/*
 * Shows the result image of a server-side job whose id comes from the intent extra "file_t_id",
 * and lets the user save that image to the album. initViews wires the buttons and asks for the
 * detail once after one second; createObserver decrypts and parses each reply. A "success" reply
 * stops polling and shows the image, while any other status starts a Runnable that re-posts itself
 * on the root view every five seconds. pollingJob and currentImageUrl are the state shared between
 * the observer, the buttons and onDestroy.
 */
package com.taltania.client.view.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ImgResultResponse
import com.taltania.client.databinding.ActivityImgResultBinding
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

class ImgResultActivity :
    BaseTranslationActivity<TxtViewModel, ActivityImgResultBinding>() {


    /**
     * Non-null only while a polling loop is scheduled; the observer checks it so that later
     * non-success replies do not start a second loop.
     */
    var pollingJob: Runnable? = null

    private var file_t_id: String = ""
    /**
     * Stays empty until a success reply arrives, so the save button refuses to act before then.
     */
    private var currentImageUrl: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_img_result
    }


    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty id, so the refresh button only shows a toast and the
        // delayed first fetch is skipped.
        file_t_id = intent.getStringExtra("file_t_id") ?: ""
        data.loadingContainer.visibility = View.VISIBLE
        data.back.clNoRep {
            finish()
        }
        data.tvRefresh.clNoRep {
            if (file_t_id.isEmpty()) {
                ToastUtils.showShort("暂无数据")
                return@clNoRep
            }
            data.loadingContainer.visibility = View.VISIBLE
            // A manual refresh leaves polling untouched; the overlay is hidden again only by a
            // success or an error reply.
            viewModel.getHistoryDetail(file_t_id)
        }

        data.aboutSave.clNoRep {
            if (currentImageUrl.isEmpty()) {
                ToastUtils.showShort("暂无图片可保存")
                return@clNoRep
            }
            // With the permission already granted, saving starts at once; otherwise a confirm
            // dialog leads to the runtime request, which saves on grant.
            if (PermissionUtils.isGranted("STORAGE")) {
                saveImage()
            } else {
                CustomDialog(
                    this,
                    "权限申请提示",            "保存图片需要存储权限，请问是否开启",
                    cancelTxt = "不允许",
                    confirmTxt = "开启权限"
                ).apply {
                    setListener(object : CustomDialog.DialogInterface {
                        override fun onSelect() {
                            // The qualified this is needed because a plain this inside the object
                            // expression would be the DialogInterface listener.
                            this@ImgResultActivity.requestStoragePermission()
                        }
                    })
                }.show()
            }
        }

        // 启动后延迟1秒拉取一次
        data.root.postDelayed({
            if (file_t_id.isNotEmpty()) {
                viewModel.getHistoryDetail(file_t_id)
            }
        }, 1000)
    }

    private fun requestStoragePermission() {
        PermissionUtils.permission("STORAGE")
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    saveImage()
                }

                override fun onDenied(
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    ToastUtils.showShort("保存图片需要存储权限")
                }
            })
            .request()
    }

    private fun saveImage() {
        data.loadingContainer.visibility = View.VISIBLE
        // The bitmap is loaded from the URL again, and the overlay stays visible until one of the
        // three callbacks below runs.
        Glide.with(this)
            .asBitmap()
            .load(currentImageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ImageUtils.save2Album(resource, Bitmap.CompressFormat.JPEG)
                    ToastUtils.showShort("保存成功")
                    data.loadingContainer.visibility = View.GONE
                }

                // Clearing the request, for example when the activity's Glide requests end, also
                // hides the overlay.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // 释放
                    data.loadingContainer.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ToastUtils.showShort("保存失败")
                    data.loadingContainer.visibility = View.GONE
                }
            })
    }

    override fun createObserver() {
        viewModel.historyDetailData.observe(this) { resultState ->
            parseDataState(resultState, { encryptedData ->
                val jsonStr = AesUtils.aesDecrypt(encryptedData)
                Log.d("TAG", "createObserver: ${jsonStr}")
                val type = object : TypeToken<ImgResultResponse>() {}.type
                val response: ImgResultResponse = Gson().fromJson(jsonStr, type)

                // Every status other than "success" is treated as still processing.
                if (response.status == "success") {
                    // 成功：停止轮询
                    pollingJob?.let { data.root.removeCallbacks(it) }
                    pollingJob = null
                    // 显示结果图片
                    currentImageUrl = response.oss_url
                    Glide.with(this).load(response.oss_url)
                        .into(data.ivPic)

                    Log.d("TAG", "info: $response")
                    data.loadingContainer.visibility = View.GONE
                } else {
                    // 仍在处理中：开启5秒轮询
                    if (pollingJob == null) {
                        // The first post runs at once and re-posts itself, so requests go out at
                        // about 0s, 5s, 10s and onward until success, an error or destroy.
                        pollingJob = Runnable {
                            viewModel.getHistoryDetail(file_t_id)
                            data.root.postDelayed(pollingJob!!, 5000)
                        }
                        data.root.post(pollingJob!!)
                    }
                }
            }, {
                // On an error, polling stops with no retry, and only the refresh button fetches
                // again.
                data.loadingContainer.visibility = View.GONE
                pollingJob?.let { data.root.removeCallbacks(it) }
                pollingJob = null
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending Runnable keeps the loop from calling the view model and posting
        // again after the activity is gone.
        pollingJob?.let { data.root.removeCallbacks(it) }
        pollingJob = null
    }

}
