package navigation

import com.zm.common.router.Router

/** Opens an album on the album page; [from] says where the tap came from (-2 the banner). */
object AlbumNavigator {
    fun openAlbum(from: Int, albumId: Long) {
        Router.global.navigate("/module_walk/article_detail_page", mapOf("albumId" to albumId))
    }
}
