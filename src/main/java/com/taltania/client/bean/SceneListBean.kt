package com.taltania.client.bean

import java.io.Serializable

// 存储每个场景卡片需要的数据（id, 名称, 描述, 默认图标ID, 示例短语）
data class SceneListBean(
    val description: String, // 描述
    val example_phrase: ExamplePhrase, // 示例短语
    val id: Int, // 场景 id
    val name_en: String, // 卡片英文显示的名称
    val name_zh: String, // 卡片中文显示的名称
    var iconRes: Int, // 卡片默认显示的图标资源 ID
) : Serializable
