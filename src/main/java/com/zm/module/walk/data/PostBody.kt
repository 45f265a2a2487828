/*
 * Holds page, size, last news id and column fields, all as strings.
 */
package com.zm.module.walk.data

data class PostBody(val page:String,
                    val last_news_id:String,
                    val size:String,
                    val column_id:String,
                    val column:String)
