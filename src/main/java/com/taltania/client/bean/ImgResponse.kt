/*
 * Groups a response's code, message, dt value and untyped m5 value.
 */
package com.taltania.client.bean

data class ImgResponse(
    val code: String,
    val dt: Dt,
    val m5: Any,
    val message: String
)
