package com.zm.module.walk.data

/**
 * @ClassName: UserRank
 * @Description 用户排行榜item的数据类
 */
data class UserRank(
        val avatar:String,
        val nickname:String,
        val rank:Int,
        val sex:Int = 0,
        val steps:Int
)
