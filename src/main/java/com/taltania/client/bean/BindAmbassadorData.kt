package com.taltania.client.bean

/**
 * Body of user/bind_ambassador: the referrer's id.
 */
data class BindAmbassadorData(
    val u_s_id: String
)
