package com.zm.module.walk.data

/** One page of search hits and the number of hits in all. */
data class SearchEntity(val total_count: Int, val data: List<ClassifyAlbumsEntity>)
