/*
 * Declares the Retrofit endpoint contract together with the server addresses it can be built
 * against. Each method maps to one relative path that is resolved under whatever base URL the
 * service is created with. POST methods take a RequestBody that the caller builds, and GET methods
 * take query or path values. Every method is a suspend function. All of them except downloadFile
 * and generateSummarySSE return the parsed TranslationResponse directly; those two return the raw
 * streamed response so the caller reads the bytes itself. No state is held here.
 */
package com.taltania.client.api

import retrofit2.Response
import com.taltania.client.bean.CaptchaResponse
import com.taltania.client.bean.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit generates a proxy that implements this interface. Each call performs one HTTP request
 * and suspends the calling coroutine until the response arrives, or throws if the network fails.
 */
interface ApiDataService {

    /**
     * Only constants live here, and no method of the interface reads them. Which environment is
     * used therefore depends only on the URL passed when the service is built.
     */
    companion object {
        /**
         * 是否调试
         */
        const val isDebug = false
        //正式环境
            const val PRO_URL = "https://prod-server.example/jifanyi/"
            /**
             * Uses the wss scheme, so it is for a WebSocket connection rather than for the HTTP
             * calls declared below.
             */
            const val PRO_URL_WSS = "wss://www.prod-server.example/ws/translation/"
            /**
             * Host root without the extra path segment that PRO_URL carries. All of these
             * addresses end in a slash, which Retrofit needs in a base URL so that relative paths
             * are appended after it.
             */
            const val PRO_URL_HOST = "https://prod-server.example/"
        //开发环境
            const val DEV_URL = "https://www.dev-server.example/jifanyi/"
            /**
             * Development counterparts of PRO_URL and PRO_URL_HOST, with the same path layout.
             */
            const val DEV_URL_HOST = "https://www.dev-server.example/"
    }

    /**
     * Paths here have no leading slash, so Retrofit appends them to the base URL's path; with
     * PRO_URL, loginYz/getImgCode lands beneath its jifanyi segment. A leading slash would replace
     * that segment instead. A RequestBody parameter is sent exactly as given and skips Gson, so
     * the caller must set its media type and content.
     */
    @POST("loginYz/getImgCode")
    suspend fun getImgCode(@Body body: RequestBody): TranslationResponse<String>
    @POST("loginYz/changePwd")
    suspend fun changePwd(@Body body: RequestBody): TranslationResponse<String>

    @POST("loginYz/getVerifyCode")
    suspend fun getVerifyCode(@Body body: RequestBody): TranslationResponse<String>

    @POST("loginYz/checkFusionPhoneAuthToken")
    suspend fun checkFusionPhoneAuthToken(@Body body: RequestBody): TranslationResponse<String>

    @POST("loginYz/getFusionPhoneAuthSecretKey")
    suspend fun getFusionPhoneAuthSecretKey(): TranslationResponse<String>
    @POST("loginYz/appWxLogin")
    suspend fun appWxLogin(@Body body: RequestBody): TranslationResponse<String>

    @POST("voiceTranslate/startUploadFile")
    suspend fun startUploadFile(@Body body: RequestBody): TranslationResponse<String>

    @POST("voiceTranslate/endUploadFile")
    suspend fun endUploadFile(@Body body: RequestBody): TranslationResponse<String>

    @POST("voiceTranslate/deleteVoiceTranslate")
    suspend fun deleteVoiceTranslate(@Body body: RequestBody): TranslationResponse<String>

    @GET("scenario/languages")
    suspend fun sceneLanguages(): TranslationResponse<String>

    @GET("scenario/categories")
    suspend fun categories(@Query("language") language: String): TranslationResponse<String>

    @GET("scenario/categories/{sceneId}")
    suspend fun categoriesContent(@Path("sceneId") sceneId: String, @Query("language") language: String): TranslationResponse<String>

    @POST("meInfo/updateRegionCode")
    suspend fun updateRegionCode(@Body body: RequestBody): TranslationResponse<String>

    @POST("transLangue/switchLanguage")
    suspend fun switchLanguage(@Body body: RequestBody): TranslationResponse<String>

    /**
     * 下载文件
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    /**
     * 删除任务列表的文件
     */
    @POST("documentTranslate/delTranslate")
    suspend fun delTranslate(@Body body: RequestBody): TranslationResponse<String>

    /**
     * 翻译任务列表
     */

    @POST("documentTranslate/getTranslateList")
    suspend fun getTranslateList(@Body body: RequestBody): TranslationResponse<String>

    @POST("documentTranslate/checkTranslate")
    suspend fun checkTranslate(@Body body: RequestBody): TranslationResponse<String>
    @POST("documentTranslate/startTranslate")
    suspend fun startTranslate(@Body body: RequestBody): TranslationResponse<String>
    @GET("voiceTranslate/downloadTranslateContent")
    suspend fun downloadTranslateContent(@Query("id") transId: String): TranslationResponse<String>

    @GET("summary/generate/{taskId}")
    @Streaming
    suspend fun generateSummarySSE(@Path("taskId") taskId: String): Response<ResponseBody>

    @POST("meInfo/getAzureVoiceRegionList")
    suspend fun getAzureVoiceRegionList(): TranslationResponse<String>

    @POST("share_translation/create_sharing_session")
    suspend fun createShareSession(): TranslationResponse<String>

    /**
     * The Kotlin parameter name does not reach the request; the value is sent as sharing_id.
     */
    @GET("share_translation/get_sharing_session")
    suspend fun getShareSessionStatus(@Query("sharing_id") sharingCode: String): TranslationResponse<String>

    @POST("share_translation/close_sharing_session")
    suspend fun endShareSession(@Body body: RequestBody): TranslationResponse<String>

    @POST("translation_audio")
    suspend fun translationAudio(@Body body: RequestBody): TranslationResponse<String>

    @POST("translation/create_session")
    suspend fun createSession(@Body body: RequestBody): TranslationResponse<String>
    @POST("upload_audio")
    suspend fun uploadAudioFile(@Body body: RequestBody): TranslationResponse<String>
    @POST("translation_doc")
    suspend fun translationDoc(@Body body: RequestBody): TranslationResponse<String>
    @POST("summary/upload")
    suspend fun uploadSummary(@Body body: RequestBody): TranslationResponse<String>
    @POST("upload_translate_doc")
    suspend fun uploadDocFile(@Body body: RequestBody): TranslationResponse<String>
    @POST("translate_txt")
    suspend fun translateTxt(@Body body: RequestBody): TranslationResponse<String>

    @POST("start_deduct_balance")
    suspend fun startDeductBalance(@Body body: RequestBody): TranslationResponse<String>

    /**
     * endTranslate posts to end_deduct_balance, the counterpart of startDeductBalance, so
     * searching by method name alone will not find the path.
     */
    @POST("end_deduct_balance")
    suspend fun endTranslate(@Body body: RequestBody): TranslationResponse<String>

    @GET("get_translation_history")
    suspend fun getTranslationHistory(
            @Query("page") page: Int,
            @Query("page_size") pageSize: Int,
            @Query("file_type") fileType: String? = null
    ): TranslationResponse<String>

    @POST("translation_history/detail")
    suspend fun getHistoryDetail(@Body body: RequestBody): TranslationResponse<String>

    @POST("summary/upload_mindmap")
    suspend fun uploadMind(@Body body: RequestBody): TranslationResponse<String>
    @GET("contact_info")
    suspend fun getContactInfo(): TranslationResponse<String>
    @GET("audio_languages")
    suspend fun getAudioLanguageList(): TranslationResponse<String>

    @GET("document_languages")
    suspend fun getDocLanguageList(): TranslationResponse<String>

    @GET("image_languages")
    suspend fun getImgLanguageList(): TranslationResponse<String>

    @GET("text_languages")
    suspend fun getTxtLanguageList(): TranslationResponse<String>

    @GET("simultaneous_languages")
    suspend fun getLanguageList(): TranslationResponse<String>
    @GET("get_translate_audio_desc")
    suspend fun getVoiceTranslateConfig(): TranslationResponse<String>

    @GET("normal_precision/eligibility")
    suspend fun getPJ(): TranslationResponse<String>

    @POST("normal_precision/claim")
    suspend fun getPJCardClaim(): TranslationResponse<String>
    @GET("premium_simultaneous_languages")
    suspend fun getPJLanguageList(): TranslationResponse<String>
    @GET("billing_list")
    suspend fun getCostExplain(): TranslationResponse<String>

    @GET("get_translate_desc")
    suspend fun getTranslateDescribe(): TranslationResponse<String>
    @GET("check_newbie_eligibility")
    suspend fun checkNewbieEligibility(): TranslationResponse<String>
    @GET("banner")
    suspend fun getBanner(): TranslationResponse<String>
    /**
     * This is the only method whose TranslationResponse is parameterised with CaptchaResponse
     * instead of String, so Gson deserialises that part straight into the class.
     */
    @POST("captcha")
    suspend fun getCaptcha(): TranslationResponse<CaptchaResponse>
    @POST("user/login")
    suspend fun login(@Body body: RequestBody): TranslationResponse<String>
    /**
     * The parameter named email is sent as the mobile query value, and type is passed through
     * unchanged.
     */
    @GET("user/send_sms")
    suspend fun getPhoneCode(@Query("mobile") email: String, @Query("type") type: String): TranslationResponse<String>
    @GET("user/send_email")
    suspend fun getEmailCode(@Query("email") email: String, @Query("type") type: String): TranslationResponse<String>
    @POST("loginYz/regByCodePo")
    suspend fun register(@Body body: RequestBody): TranslationResponse<String>

    @GET("user/user_info")
    suspend fun getMeInfo(): TranslationResponse<String>

    /**
     * The trailing slash in the path is kept exactly as written. voiceType is sent as the version
     * query value.
     */
    @GET("check_version/")
    suspend fun chkAppUpd(@Query("version") voiceType: String): TranslationResponse<String>

    @GET("recharge_notice")
    suspend fun getRechargeNotice(): TranslationResponse<String>

    @POST("redeem")
    suspend fun redeem(@Body body: RequestBody): TranslationResponse<String>
    @GET("features")
    suspend fun getFeatures(): TranslationResponse<String>
    /**
     * page and size map to the page and page_size query values. As with the other paged list calls
     * here, the trailing slash in the path is part of the request.
     */
    @GET("purchase_history_list/")
    suspend fun getExpendDetailList(
            @Query("page") page: Int,
            @Query("page_size") size: Int,
    ): TranslationResponse<String>
    @GET("consumption_record_list/")
    suspend fun getConsumeDetailList(
            @Query("page") page: Int,
            @Query("page_size") size: Int,
    ): TranslationResponse<String>


    @GET("user/card_list/")
    suspend fun getMeSetmealList(
            @Query("page") page: Int,
            @Query("page_size") size: Int,
    ): TranslationResponse<String>

    @GET("membership_packages")
    suspend fun getMembershipPackages(): TranslationResponse<String>

    @POST("cancel")
    suspend fun cancelSubscription(@Body body: RequestBody): TranslationResponse<String>

    @POST("alipay")
    suspend fun payOrder(@Body body: RequestBody): TranslationResponse<String>

    /**
     * payOrder2 and createPointPayOrder2 take the same kind of body as payOrder and
     * createPointPayOrder but post to installment paths.
     */
    @POST("installment_pay")
    suspend fun payOrder2(@Body body: RequestBody): TranslationResponse<String>

    @POST("subscribe")
    suspend fun subscribeVip(@Body body: RequestBody): TranslationResponse<String>

    @GET("vip/status")
    suspend fun getVipStatus(): TranslationResponse<String>

    @POST("create_order")
    suspend fun createPointPayOrder(@Body body: RequestBody): TranslationResponse<String>

    @POST("create_installment_order")
    suspend fun createPointPayOrder2(@Body body: RequestBody): TranslationResponse<String>

    @POST("recharge/createSetmealPayOrder")
    suspend fun createSetmealPayOrder(@Body body: RequestBody): TranslationResponse<String>

    @GET("shops")
    suspend fun getPointList(): TranslationResponse<String>

    @GET("shops/v17")
    suspend fun getPointV17List(): TranslationResponse<String>

    @GET("shops/v18")
    suspend fun getPointV18List(): TranslationResponse<String>

    @POST("user/verify_qr")
    suspend fun getVerifyQR(@Body body: RequestBody): TranslationResponse<String>

    @POST("user/delete")
    suspend fun deleteAccount(): TranslationResponse<String>


    //翻译会话保持
    @POST("keep_up")
    suspend fun keepup(@Body body: RequestBody): TranslationResponse<String>

    @POST("check_balance")
    suspend fun checkBalance(@Body body: RequestBody): TranslationResponse<String>

    @POST("user/bind_ambassador")
    suspend fun bind_ambassador(@Body body: RequestBody): TranslationResponse<String>

    @POST("voiceTranslate/calculateTranslateCost")
    suspend fun calculateTranslateCost(@Body body: RequestBody): TranslationResponse<String>

    /**
     * serviceType is optional; when it is null the service_type query is omitted and a bare az_key
     * request is sent.
     */
    @GET("az_key")
    suspend fun getAzKey(@Query("service_type") serviceType: String? = null): TranslationResponse<String>

    @POST("upload/az_key/error")
    suspend fun uploadKeyError(@Body body: RequestBody): TranslationResponse<String>

    @Multipart
    @POST("feedback")
    suspend fun feedback(@Part("issue_description") issue_description: RequestBody, @Part("contact_info") contact_info: RequestBody, @Part image_url: List<MultipartBody.Part>?):TranslationResponse<String>
    @POST("user/update_user_info")
    suspend fun update_user_info(@Body body: RequestBody): TranslationResponse<String>
    /**
     * 云端存储操作
     */
    @GET("storage/list_files/")
    suspend fun getCloudRecordList(@Query("page") page: Int, @Query("page_size") pageSize: Int): TranslationResponse<String>

    @POST("storage/batch_delete")
    suspend fun batchDeleteCloudRecords(@Body body: RequestBody): TranslationResponse<String>

    @POST("storage/delete_collection")
    suspend fun deleteCloudRecord(@Body body: RequestBody): TranslationResponse<String>

    @GET("contact_us")
    suspend fun contact_us():TranslationResponse<String>

}
