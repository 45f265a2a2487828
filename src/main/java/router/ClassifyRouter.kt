package router

import com.zm.common.router.Router

/** Opens an album of a list on the album page. */
object ClassifyRouter {
    fun openAlbum(distinction: Int, id: Long, category_id: Int) {
        Router.global.navigate("/module_walk/article_detail_page", mapOf("albumId" to id))
    }
}
