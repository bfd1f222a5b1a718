/*
 * Groups the new models, package list and points list of a shop response.
 */
package com.taltania.client.bean

data class ShopsDataList(
    val new_models: List<Item0>,
    val package_list: List<Package>,
    val points_list: List<Points>
)
