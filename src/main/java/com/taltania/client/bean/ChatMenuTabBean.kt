/*
 * Mutable value holder for a tab: id, three icon ints, title and domainType.
 */
package com.taltania.client.bean

data class ChatMenuTabBean(
    var id: String,
    var icon: Int,
    var iconCheck: Int,
    var iconCheckUn: Int,
    var title: String,
    var domainType: String
)
