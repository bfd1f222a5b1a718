/*
 * Exposes account, billing, feedback and app-update operations to a screen through observable
 * LiveData holders. Each public method hands a lambda naming a request function from
 * BaseTranslationViewModel to the library's request helper, which reports the outcome into one
 * holder as ResultDState<String>. Several holders are shared: upUserInfo takes both contact-update
 * results, pointPayResultData takes all three order-creation results, and payResultData takes all
 * three payment results. Observers therefore cannot tell from the holder alone which call produced
 * a state.
 */
package com.taltania.client.view.mine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.taltania.client.bean.PageInfo
import com.taltania.client.bean.PayNewRequest
import com.taltania.client.bean.RechargeNewByGroupRequest
import com.taltania.client.bean.RechargeNewRequest
import com.taltania.client.bean.UpUserInfoRequest
import com.taltania.client.bean.UpUserInfoRequest2
import com.taltania.client.utils.CacheUtil
import java.io.File
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every holder is typed ResultDState<String>, so whatever the request functions return reaches
 * observers as a string that they must interpret themselves.
 */
class MeViewModel : BaseTranslationViewModel() {
    var bannerData = MutableLiveData<ResultDState<String>>()

    var mineInfoData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var contactUsData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var logoutData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var updateData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var cancelSubscriptionData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var featuresData: MutableLiveData<ResultDState<String>> = MutableLiveData()


    var contactData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var rechargeHistoryListData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var expendListData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var mealListData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var packageListData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var pointListData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var pointV17ListData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var pointV18ListData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var homeFunData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var rechargeNoticeData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var packagePayResultData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var pointPayResultData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var payResultData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var feedBackData: MutableLiveData<ResultDState<String>> = MutableLiveData()


    var bindAmbassadorData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var redeemData: MutableLiveData<ResultDState<String>> = MutableLiveData()



    var phoneCodeData: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var upUserInfo: MutableLiveData<ResultDState<String>> = MutableLiveData()
    var emailCodeData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    /**
     * Sends the feedback text, the contact value and any images together as one multipart request,
     * with the result posted to feedBackData.
     */
    fun submitFeedBack(feedback: String,contact: String,imageFiles: List<File>) {
        // The feedback and contact strings each become a plain-text body, so they travel as
        // separate form values rather than being packed into one part.
        val textType = "text/plain".toMediaTypeOrNull()
        val contentBody = RequestBody.create(textType, feedback)
        val contactBody = RequestBody.create(textType, contact)


        // 处理图片文件
        val parts = mutableListOf<MultipartBody.Part>()

        // Files that do not exist are skipped without any signal to the caller. For example, three
        // files with one missing produce two parts. An empty list still sends the request with
        // only the two text bodies.
        imageFiles.forEach {  file ->

            if (file.exists()) {
                // Every image is labelled image/jpeg whatever its real format, and each part uses
                // the form field "image_url" with the file's own name.
                val part = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
                parts.add(
                    MultipartBody.Part.createFormData("image_url", file.name, part)
                )
            }

        }


        request({ submitFeedBackRequest(parts,contentBody,contactBody) }, feedBackData,true)
    }
    fun getFeaturesFun() {
        request({ getFeaturesFunRequest() }, featuresData,false)
    }
    fun bind_ambassador(u_s_id: String) {
        request({ bindAmbassadorRequest(u_s_id) }, bindAmbassadorData,false)
    }
    fun redeem(code: String,u_s_id: String) {
        request({ redeemRequest(code,u_s_id) }, redeemData,false)
    }
    fun cancelSubscription() {
        request({ cancelSubscriptionRequest() }, cancelSubscriptionData,true)
    }
    /**
     * The parameters arrive as (pageSize, pageNum) but are passed on as (pageNum, pageSize). For
     * example, getMeSetmealList(20, 1) requests page 1 with 20 items, so callers must keep this
     * order.
     */
    fun getMeSetmealList(pageSize: Int, pageNum: Int) {
        request({ getMeSetmealListRequest(pageNum, pageSize) }, mealListData,false)
    }
    fun getCostExplain() {
        // The cost explanation lands in homeFunData, which no other method in this class writes.
        request({ getCostExplainRequest() }, homeFunData,false)
    }
    fun getRechargeNotice() {
        request({ getRechargeNoticeRequest() }, rechargeNoticeData,false)
    }
    fun getMeInfo() {
        request({ getMeInfoRequest() }, mineInfoData,false)
    }
    fun getContactUs ( ) {
        request({ getContactUsRequest() }, contactUsData,false)
    }
    fun getPhoneCode(phone: String,type: String) {
        request({ getPhoneCodeRequest(phone, type) }, phoneCodeData,false)
    }
    fun getEmailCode(email: String,type: String) {
        request({ getEmailCodeRequest(email, type) }, emailCodeData,false)
    }
    /**
     * This method and updataUserInfo2 both report into upUserInfo, so only one of the two updates
     * should be pending at a time if the observer is to read the result correctly.
     */
    fun updataUserInfo  (mobile : String,code : String){
        val updataUserInfoRequest = UpUserInfoRequest(mobile, code)
        request({ updataUserInfoRequest(updataUserInfoRequest) }, upUserInfo,false)
    }
    fun updataUserInfo2  (email : String,code : String){
        val updataUserInfo2Request = UpUserInfoRequest2(email, code)
        request({ updataUserInfo2Request(updataUserInfo2Request) }, upUserInfo,false)
    }
    fun deleteAccount(){
        // Account deletion reports into logoutData, so an observer of that holder handles the app
        // state after the account is removed.
        request({ deleteAccountRequest() }, logoutData,true)
    }
    fun getContactInfo (){
        request({ getContactInfoRequest() }, contactData,false)
    }
    /**
     * The pagination order is the same as in getMeSetmealList: the signature takes (pageSize,
     * pageNum) and forwards (pageNum, pageSize).
     */
    fun getRechargeDetailList(pageSize: Int, pageNum: Int ){
        PageInfo(pageNum, pageSize)
        request({ getRechargeDetailListRequest(pageNum, pageSize) }, rechargeHistoryListData,false)
    }

    fun getConsumeDetailList(pageSize: Int, pageNum: Int){
        PageInfo(pageNum, pageSize)
        request({ getConsumeDetailListRequest(pageNum, pageSize) }, expendListData,false)
    }
    /**
     * Like the other two point-list calls and the order and subscription calls, this passes true
     * as the helper's third argument, while plain lookups pass false.
     */
    fun getPointList(){
        request({ getPointListRequest() }, pointListData,true)
    }
    fun getPointV17List(){
        request({ getPointV17ListRequest() }, pointV17ListData,true)
    }
    fun getPointV18List(){
        request({ getPointV18ListRequest() }, pointV18ListData,true)
    }

    fun createPackagePayOrder(projectid: String, payWay: Int){
            CacheUtil.getUser()

    }
    fun createPointPayOrder(projectid: String, payWay: Int){
            Log.d("TAG", "createPointPayOrder: "+projectid)

            // The order is only requested when CacheUtil has a cached user. Without one, nothing
            // is posted to pointPayResultData, so an observer waiting on it receives no state at
            // all.
            if (com.taltania.client.utils.CacheUtil.getUser() ?: null != null) {
                val rechargeNewRequest = RechargeNewRequest(projectid)
                request({ createPointPayOrderRequest(rechargeNewRequest) }, pointPayResultData,true)
            }
    }
    fun createPointPayOrderByGroup(projectid: String,groupBuyCode: String){
        Log.d("TAG", "createPointPayOrder: "+projectid)

        // This is the group-buy variant. The group code goes into the request body alongside the
        // project id, and the result shares pointPayResultData with the other order creators.
        if (com.taltania.client.utils.CacheUtil.getUser() ?: null != null) {
            val rechargeNewRequest = RechargeNewByGroupRequest(projectid,groupBuyCode)
            request({ createPointPayOrderByGroupRequest(rechargeNewRequest) }, pointPayResultData,true)
        }
    }
    fun createPointPayOrder2(projectid: String, payWay: Int){
        Log.d("TAG", "createPointPayOrder: "+projectid)

        if (com.taltania.client.utils.CacheUtil.getUser() ?: null != null) {
            val rechargeNewRequest = RechargeNewRequest(projectid)
            request({ createPointPayOrder2Request(rechargeNewRequest) }, pointPayResultData,true)
        }
    }
    /**
     * This and the next two pay methods differ only in the request function they call. Each wraps
     * the order id in a PayNewRequest whose first value is fixed to "app", each needs a cached
     * user, and all post to payResultData.
     */
    fun payOrder(order_id: String){
        Log.d("TAG", "createPointPayOrder: "+order_id)

        if (com.taltania.client.utils.CacheUtil.getUser() ?: null != null) {
            val payNewRequest = PayNewRequest("app", order_id)
            request({ payOrderRequest(payNewRequest) }, payResultData,false)
        }
    }
    fun payOrder2(order_id: String){
        Log.d("TAG", "createPointPayOrder: "+order_id)

        if (com.taltania.client.utils.CacheUtil.getUser() ?: null != null) {
            val payNewRequest = PayNewRequest("app", order_id)
            request({ payOrder2Request(payNewRequest) }, payResultData,false)
        }
    }
    fun payOrderV13(order_id: String){
        Log.d("TAG", "createPointPayOrder: "+order_id)

        if (com.taltania.client.utils.CacheUtil.getUser() ?: null != null) {
            val payNewRequest = PayNewRequest("app", order_id)
            request({ payOrderV13Request(payNewRequest) }, payResultData,false)
        }
    }
    /**
     * The update-check result is posted to updateData for the screen to act on.
     */
    fun chkAppUpd() {
        request({ chkAppUpdRequest() }, updateData,false)
    }

    /**
     * This holder is declared beside its only writer rather than with the other holders, but it
     * behaves the same way.
     */
    val membershipPackagesData = MutableLiveData<ResultDState<String>>()
    fun getMembershipPackages() {
        request({ getMembershipPackagesRequest() }, membershipPackagesData,false)
    }


}
