/*
 * Groups ZiFeiDataItem entries in one list, which may be empty.
 */
package com.taltania.client.bean

data class ZiFeiDataList(
    val services: List<ZiFeiDataItem>
)
