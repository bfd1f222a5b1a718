/*
 * Holds a count and a java.util.ArrayList of ConsumeDataNewDataItem results.
 */
package com.taltania.client.bean

import java.util.ArrayList

data class ConsumeDataNewResponse(
    val count: Int,
    val results: ArrayList<ConsumeDataNewDataItem>,
)
