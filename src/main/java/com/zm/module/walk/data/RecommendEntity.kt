/*
 * Recommendation item holding a title, a number and a list of ClassifyAlbumsEntity albums.
 */
package com.zm.module.walk.data

/**
 * Describe: 推荐实体类
 */
data class RecommendEntity(
    var isVertical: Boolean,
    val number: Int,
    val list: List<ClassifyAlbumsEntity>,
    //标题
    val title: String
) : BaseRecommendEntity() {
    /**
     * Yields 1 when isVertical is true, else 0, distinct from the ad item's type 2.
     */
    override val itemType: Int get() {
        //横版推荐，纵版推荐
        return if (isVertical) 1 else 0
    }
}
