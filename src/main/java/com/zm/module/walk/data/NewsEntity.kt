/*
 * Pairs a list of news items with an accompanying PostBody value.
 */
package com.zm.module.walk.data

data class NewsEntity(val list:MutableList<NewsListEntity>,
                      val post_body:PostBody)
