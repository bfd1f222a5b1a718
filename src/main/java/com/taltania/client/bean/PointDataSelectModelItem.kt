/*
 * Region option record whose defaultRegion, unlike the other fields, is mutable.
 */
package com.taltania.client.bean

data class PointDataSelectModelItem(
    var defaultRegion :Int,
    val description: String,
    val regionCode: String,
    val regionExplain: String
){
}
