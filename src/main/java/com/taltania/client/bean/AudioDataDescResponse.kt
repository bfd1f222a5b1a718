package com.taltania.client.bean

/**
 * 理论视频
 * */
data class AudioDataDescResponse(

    /**
     *  存放着全平台类型
     * */
    val allTypeList: List<String>,
    /**
     *安卓支持的类型
     * */
    val androidTypeList: List<String>,
    /**
     * 音频最大内存
     * */
    val audioMaxSize: Int,
    /**
     *   理论视频范儿提示
     * */
    val explain: List<String>,
    /**
     *  ios 支持的类型
     * */
    val iosTypeList: List<String>,
    /**
     * mac 类型
     * */
    val macTypeList: List<String>,
    /**
     * 视频最大内存
     * */
    val videoMaxSize: Int,
    /**
     * win 支持的类型
     * */
    val winTypeList: List<String>
)
