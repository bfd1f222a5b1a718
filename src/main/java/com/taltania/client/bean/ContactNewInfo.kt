/*
 * Holds business and customer-service contact lists; @Keep stops shrinking from renaming them.
 */
package com.taltania.client.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class ContactNewInfo(
    val business: ArrayList<Busines>,
    val customer_service: ArrayList<CustomerService>
)
