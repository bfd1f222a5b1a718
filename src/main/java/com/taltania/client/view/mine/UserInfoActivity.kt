/*
 * Shows and edits the signed-in user's profile. On start it asks the view model for the user info,
 * and the observer decrypts the payload, caches it and fills in the avatar, nickname and id.
 * Changing the avatar goes through a permission dialog (if needed), an image picker, a local
 * preview and a multipart upload; changing the nickname goes through a dialog and a plain upload.
 * Both uploads post to the same endpoint and then request the info again, so the observer redraws
 * the screen with the server's data.
 */
package com.taltania.client.view.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.gzuliyujiang.calendarpicker.CalendarPicker
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.UserInfo
import com.taltania.client.databinding.ActivityUserInfoBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.ImageCustomUtils
import com.taltania.client.widget.ChangeNameDialog
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject
import java.io.File

class UserInfoActivity : BaseTranslationActivity<MeViewModel, ActivityUserInfoBinding>() {
    override fun setLayoutId(): Int = R.layout.activity_user_info

    /**
     * Circle-crop options shared by the server avatar and the picked preview, so both appear
     * round.
     */
    val options = RequestOptions.circleCropTransform()
    val REQUEST_LIST_CODE = 10002

    override fun initViews(savedInstanceState: Bundle?) {
        // Starts the fetch whose result is handled in createObserver, which fills the views and
        // sets serverNickName.
        viewModel.getMeInfo()

        data.ivBack.clNoRep {
            finish()
        }

        data.userChangeHead.clNoRep {
            changeHead()
        }

        data.userHead.clNoRep {
            changeHead()
        }

        data.mineClickPic.clNoRep {

        }

        data.mineClickCalendar.clNoRep {

        }

        // The picked date is kept in singleTimeInMillis, so reopening the picker preselects it; on
        // the first open the value is 0, so it defaults to now.
        data.mineClickColor.clNoRep {
            CalendarPicker(this).apply {
                setRangeDateOnFuture(3)
                if (singleTimeInMillis == 0L) {
                    singleTimeInMillis = System.currentTimeMillis()
                }
                setSelectedDate(singleTimeInMillis)
                setOnSingleDatePickListener { date ->
                    singleTimeInMillis = date.time
                }
            }.show()
        }

        data.mineClickName.clNoRep {
            ChangeNameDialog(this).apply {
                setListener(object : ChangeNameDialog.SelectInterface {
                    override fun onSelect(txt: String) {
                        // Sends only the name (null path, so no file part) and shows it at once,
                        // before the server answers; the refetch after the request then replaces
                        // it with the server's value.
                        uploadFile(null, txt)
                        data.userName.setText(txt)
                    }
                })
            }.show()
        }
    }

    private fun changeHead() {
        // Both permissions must be granted to skip the dialog; if either is missing, the
        // explanation is shown first and only its confirm button goes on to the system request.
        if (!PermissionUtils.isGranted(
                PermissionConstants.STORAGE,
                PermissionConstants.CAMERA
            )
        ) {
            val customDialog = CustomDialog(
                this,
                "权限申请提示",
                "打开存储权限和相机权限，可以选择或拍摄本地的图片功能，请问是否开启",
                false,
                false,
                "不允许",
                "开启权限"
            )
            customDialog.setListener(object : CustomDialog.DialogInterface {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onSelect() {
                    requestCameraPermission()
                }

            })
            customDialog.show()
        } else {
            requestCameraPermission()
        }
    }

    override fun createObserver() {
        // parseDataState runs the first lambda with the payload on success and the second with the
        // error.
        viewModel.mineInfoData.observe(this, Observer { obj ->
            parseDataState(obj, {
                if (it != null) {
                    Log.d("TAG", "createObserver: $it")
                    // The user info arrives AES-encrypted
                    val paresResult = AesUtils.aesDecrypt(it.toString())
                    // The decrypted text must be a JSON object; it passes through JSONObject and
                    // back to a string before Gson maps it to UserInfo.
                    val paresResult1 = JSONObject(paresResult)
                    Log.d("TAG", "paresResult: $paresResult1")
                    val convertToJson = paresResult1.toString()
                    val userInfo = Gson().fromJson(convertToJson, UserInfo::class.java)
                    // The raw JSON object is cached before the views are filled.
                    CacheUtil.setUser(paresResult1)
                    setUserInfo(userInfo)
                }
            }, {
                Log.e("TAG", "------Mine:$it ")
            })
        })
    }

    internal fun setUserInfo(info: UserInfo) {
        Glide.with(this).load(info.user.avatar).apply(options)
            .error(R.drawable.default_head).into(data.userHead)
        // Remembered so avatar uploads can resend the nickname; the fallback below only affects
        // the label, so this stays null when the server sends no name.
        serverNickName = info.user.n_name
        data.userName.text = info.user.n_name ?: "译翻翻"
        data.mineTvId.text = info.user.u_s_id
    }

    private fun requestCameraPermission() {
        PermissionUtils.permissionGroup(PermissionConstants.STORAGE, PermissionConstants.CAMERA)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    ImageCustomUtils.selectImage(activity = this@UserInfoActivity, onImageSelected = { uri, path ->
                        Log.d("ImageUtils", "uri: $uri")
                        Log.d("ImageUtils", "path: $path")
                        if (uri != null) {
                            // The preview comes from the local uri at once; the server avatar
                            // replaces it when the refetch after the upload arrives.
                            Glide.with(this@UserInfoActivity).load(uri)
                                .apply(options).error(R.drawable.default_head)
                                .into(data.userHead)
                        }
                        if (path != null) {
                            // n_name is always part of the request, so the nickname last loaded
                            // from the server is sent along with the new avatar.
                            uploadFile(path, serverNickName ?: "")
                        }
                    }, onCancel = {
                        ToastUtils.showShort("已取消选择")
                    })
                }

                // Permanently and temporarily denied permissions both end the flow here with a
                // toast, and no picker opens.
                override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                    ToastUtils.showShort("请授予权限")
                }

            }).request()
    }

    /**
     * 0L means no date has been picked yet.
     */
    var singleTimeInMillis: Long = 0L

    /**
     * Set only by setUserInfo, so an avatar upload before the first load sends an empty nickname.
     */
    private var serverNickName: String? = null

    internal fun uploadFile(
        filePath: String?,
        nickName: String
    ) {
        // Every request carries the token header and n_name; the avatar is added only when a path
        // is given.
        val postRequest = OkGo.post<String>(serverUrl("https://api.example/user/update_user_info"))
            .headers("TOKEN", CacheUtil.token)
            .params("n_name", nickName)
        // Only a request with a file is multipart; a name-only change stays a plain form post.
        if (filePath != null) {
            postRequest.params("avatar", File(filePath))
                .isMultipart(true)
        }

        postRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                ToastUtils.showLong("用户信息更新成功")
                // Refetching on both success and error makes the screen drop the optimistic name
                // or preview and show what the server holds.
                viewModel.getMeInfo()
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                Log.e("TAG", "onError: $response")
                ToastUtils.showShort("用户信息更新失败")
                viewModel.getMeInfo()
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after either outcome, so the loading dialog is closed whether the upload
                // worked or not.
                dismissLoadingDialog()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
