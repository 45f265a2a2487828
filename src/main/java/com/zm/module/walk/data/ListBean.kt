/*
 * Plain holder for a level2 rank's id, titles, update details and cover URL.
 */
package com.zm.module.walk.data

data class ListBean(
    var level2_rank_id: Int,
    var level2_rank_title: String,
    var level2_rank_sub_title: String,
    var update_period: String,
    var update_rules: String,
    var cover_url: String,
)
