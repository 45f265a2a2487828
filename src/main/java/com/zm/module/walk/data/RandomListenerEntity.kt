package com.zm.module.walk.data

/**
 * @ClassName: RandomListenerEntity
 * @Description 随机听书分类数据类
 */
data class RandomListenerEntity (
    val category_name:String,
    val cover_url_large: String,
    val cover_url_middle: String,
    val cover_url_small: String,
    val id: Long,
)
