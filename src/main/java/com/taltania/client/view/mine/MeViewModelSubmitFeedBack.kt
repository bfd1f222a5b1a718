/*
 * Posts feedback, made of a description, contact details and optional images, as a multipart
 * request to the service.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.TranslationResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

internal suspend fun submitFeedBackRequest(
     imageParts: List<MultipartBody.Part>,
     issueDescription: RequestBody,
     contactInfo: RequestBody
): TranslationResponse<String> {
     // An empty image list is passed as null, so no image parts are sent at all.
     return NetworkTranslationApi.service.feedback(issueDescription,contactInfo,imageParts.ifEmpty { null })
}
