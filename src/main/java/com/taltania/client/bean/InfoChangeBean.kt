/*
 * Mutable holder pairing a code and message with three nullable untyped payload fields.
 */
package com.taltania.client.bean

data class InfoChangeBean(
    var code : String,
    var dt : Any?,
    var m5: Any?,
    var message: String,
    var spareData : Any?
)
