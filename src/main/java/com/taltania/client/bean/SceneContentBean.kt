/*
 * Describes one content item by id, names, description, icon, cover image list and Phrase list.
 */
package com.taltania.client.bean

data class SceneContentBean(
    val cover_images: List<String>,
    val description: String,
    val icon: String,
    val id: Int,
    val name_en: String,
    val name_zh: String,
    val phrases: List<Phrase>
)
