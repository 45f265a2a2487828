/*
 * Stores one callback per ad event for subclasses to fire. The alias setters all write the same
 * five fields, so each event keeps only the latest listener set under any of its names.
 */
package ad

/** A loaded ad shown in a container, with its callbacks. */
open class AdView {
    protected var showListener: (() -> Unit)? = null
    protected var skipListener: (() -> Unit)? = null
    protected var closeListener: (() -> Unit)? = null
    protected var noAdListener: (() -> Unit)? = null
    protected var rewardListener: (() -> Unit)? = null

    fun onAdShow(listener: () -> Unit) { showListener = listener }
    fun onSplashAdSkip(listener: () -> Unit) { skipListener = listener }
    fun onAdClose(listener: () -> Unit) { closeListener = listener }
    fun onNoAD(listener: () -> Unit) { noAdListener = listener }
    fun onReward(listener: () -> Unit) { rewardListener = listener }

    fun onShow(listener: () -> Unit) = onAdShow(listener)
    fun setOnShowListener(listener: () -> Unit) = onAdShow(listener)
    fun onClose(listener: () -> Unit) = onAdClose(listener)
    fun onNoAd(listener: () -> Unit) = onNoAD(listener)
    /**
     * onNoAd, onError and onFail all set noAdListener, so whichever of them is called last
     * replaces the others.
     */
    fun onError(listener: () -> Unit) = onNoAD(listener)
    fun onFail(listener: () -> Unit) = onNoAD(listener)
    fun setOnRewardListener(listener: () -> Unit) = onReward(listener)

    /**
     * These do nothing by default, and subclasses override them.
     */
    open fun pause() {}
    open fun resume() {}
    open fun destroy() {}
}
