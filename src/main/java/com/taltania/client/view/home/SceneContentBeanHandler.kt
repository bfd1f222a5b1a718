package com.taltania.client.view.home

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.taltania.client.bean.SceneContentBean
import me.hgj.jetpackmvvm.AesUtils

/**
 * 情景对话数据的响应处理：
 * 1. 解密并解析 JSON 数据为 SceneContentBean 对象
 * 2. 更新 Activity 中的 TextView 显示场景标题
 * 3. 记录解析后的对象日志
 * 4. 将话术列表传递给适配器更新 UI
 */
class SceneContentBeanHandler(private val activity: SceneContentActivity) : (String) -> Unit {
    /**
     * If parsing yields null, the title is left unchanged while the adapter still receives null
     * phrases.
     */
    override fun invoke(data: String) {
        val bean = GsonUtils.fromJson(
            AesUtils.aesDecrypt(data),
            SceneContentBean::class.java
        )
        // 更新 UI：设置场景标题
        bean?.let {
            activity.data.tvSceneTitle.text = it.name_zh
        }
        // 日志记录：便于调试
        LogUtils.d("当前情景对话数据=== $bean")
        // UI 更新：将话术列表提交给 RecyclerView 适配器
        activity.mAdapter.setNewInstance(bean?.phrases?.toMutableList())
    }
}
