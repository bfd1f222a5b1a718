/*
 * Wraps a single codeImg string and gets the usual data-class equality and copy.
 */
package com.taltania.client.bean

data class ImgCodeResponse(
    val codeImg: String
)
