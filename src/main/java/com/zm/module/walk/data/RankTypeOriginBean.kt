package com.zm.module.walk.data

/** A first-level rank type with its second-level ranks. */
data class RankTypeOriginBean(val level1_rank_id: Int, val level1_rank_title: String, val level2_ranks: List<ListBean>)
