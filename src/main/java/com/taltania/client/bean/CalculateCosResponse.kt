package com.taltania.client.bean

/**
 * 计算COS上传文件响应
 */
data class CalculateCosResponse(
    val accessKeyId: String,//临时Key
    val accessKeySecret: String,//临时Secret
    val bucketName: String,//存储桶名字
    val endpoint: String,//存储桶对应的区域域名
    val objectName: String,//文件在COS存储桶中的完整路径
    val translateDesc: String,//转写描述
    val translateId: Int//转写ID
)
