/*
 * Fixed title and content plus a mutable isCollect flag; flipping it changes data-class equals and
 * hashCode.
 */
package com.taltania.client.bean

data class TxtBean(
    val title: String,
    val content: String,
    var isCollect:Boolean
)
