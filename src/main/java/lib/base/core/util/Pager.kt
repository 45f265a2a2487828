package lib.base.core.util

/**
 * Page state of a paged list: pages count from 1; [isRefresh] while the first page is loading.
 */
class Pager {
    var page = 1
        private set
    /**
     * True from construction until the first loadMore; only refresh sets it again.
     */
    var isRefresh = true
        private set

    fun refresh() {
        page = 1
        isRefresh = true
    }

    fun loadMore() {
        page++
        isRefresh = false
    }
}
