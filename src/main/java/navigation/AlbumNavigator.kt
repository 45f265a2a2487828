package navigation

import app.core.RoutePaths
import com.zm.common.router.Router

/** Opens an album on the album page; [from] says where the tap came from (-2 the banner). */
object AlbumNavigator {
    fun openAlbum(from: Int, albumId: Long) {
        // Only the album id reaches the album page, as "albumId".
        Router.global.navigate(RoutePaths.WALK_ARTICLE_DETAIL, mapOf("albumId" to albumId))
    }
}
