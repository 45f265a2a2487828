package ad

/** An ad view that loads by itself; [getLoadStatus] is 1 once its load failed. */
open class BaseAdView : AdView() {
    /**
     * JvmField keeps it a plain field that Java subclasses can set.
     */
    @JvmField
    protected var loadStatus = 0

    fun getLoadStatus(): Int = loadStatus
}
