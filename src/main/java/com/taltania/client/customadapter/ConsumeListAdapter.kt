/*
 * Binds consumption records into rows. The service_type code is mapped to a Chinese display name,
 * with simultaneous_type choosing the name for the two simultaneous service codes. action_type
 * decides whether the deduction shows as seconds of duration or as an amount.
 */
package com.taltania.client.customadapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.ConsumeDataNewDataItem

class ConsumeListAdapter : BaseQuickAdapter<ConsumeDataNewDataItem, BaseViewHolder>(R.layout.adapter_consume_list),
    LoadMoreModule {
    private val TAG = "ConsumeListAdapter"
    override fun convert(holder: BaseViewHolder, item: ConsumeDataNewDataItem) {
        Log.d(TAG, "convert: " + item.service_type)

        // Unknown codes produce an empty title rather than an error.
        val service_type_str = when (item.service_type) {
            "audio_transcription" -> {
                // 音频转写
                "音频转写"
            }

            "image_translation" -> {
                // 图片翻译
                "图片翻译"
            }

            "document_translation" -> {
                // 文档翻译
                "文档翻译"
            }

            "headphone_broadcasting" -> {
                // 耳机播报
                "耳机播报"
            }

            "normal_simultaneous_interpretation" -> {
                // 普精同传
                "普精同传"
            }

            "conversation_translation" -> {
                // 对话翻译
                "对话翻译"
            }

            "single_speech_recognition" -> {
                // 语音识别
                "语音识别"
            }

            "text_translation" -> {
                // 文本翻译
                "文本翻译"
            }

            "double_simultaneous" -> {
                // 双语翻译
                "双语翻译"
            }

            "bilingual_simultaneous" -> {
                // dh and sy pick the name, and any other value falls back to 对话翻译.
                when(item.simultaneous_type) {
                    "dh" -> {
                        "对话翻译"
                    }
                    "sy" -> {
                        "双语翻译"
                    }
                    else -> {
                        "对话翻译"
                    }
                }
            }

            "simultaneous_interpretation" -> {
                // gj and ai pick the name, and any other value falls back to 同声传译.
                when(item.simultaneous_type) {
                    "gj" -> {
                        "高精同传"
                    }
                    "ai" -> {
                        "AI同传"
                    }
                    else -> {
                        "同声传译"
                    }
                }
            }

            else -> {
                ""
            }
        }

        // For duration, a duration_time of 30 yields -30s. For balance, the amount gets a minus
        // sign. Other action types show nothing.
        val consume_price = when (item.action_type) {
            "duration" -> {
                // 时长
                "-" + item.duration_time + "s"
            }

            "balance" -> {
                // 余额
                "-" + item.amount
            }

            else -> {
                ""
            }
        }

        holder.setText(R.id.tv_title, service_type_str)
            .setText(R.id.tv_point, consume_price)
            .setText(R.id.tv_time, item.created_at)
        holder.setVisible(R.id.tv_resume, item.is_resumed)
        // The tag shows only for simultaneous_type pj, whatever the service_type.
        holder.setVisible(R.id.tv_puchuan_tag, item.simultaneous_type=="pj")    //是否是普传
    }
}
