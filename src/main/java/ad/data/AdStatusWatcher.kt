package ad.data

/** Told the outcome of an ad request. */
abstract class AdStatusWatcher<T> {
    /**
     * The parameter is nullable, so implementations must handle null.
     */
    abstract fun onChanged(adInfo: T?)
}
