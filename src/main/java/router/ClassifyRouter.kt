package router

import app.core.RoutePaths
import com.zm.common.router.Router

/** Opens an album of a list on the album page. */
object ClassifyRouter {
    fun openAlbum(distinction: Int, id: Long, category_id: Int) {
        // The album page receives only the album id, as "albumId".
        Router.global.navigate(RoutePaths.WALK_ARTICLE_DETAIL, mapOf("albumId" to id))
    }
}
