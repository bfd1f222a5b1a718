/*
 * Groups a list of Item0 entries under one title, as plain data.
 */
package com.taltania.client.bean

data class Package(
    val list: List<Item0>,
    val title: String
)
