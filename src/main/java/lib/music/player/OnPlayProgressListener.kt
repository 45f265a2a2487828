package lib.music.player

/** Told about once a second, while a song plays, where it is (ms) and how long it is (ms). */
interface OnPlayProgressListener {
    /**
     * Also called after a seek and when a song ends, then with position equal to duration.
     */
    fun onPlayProgress(currPos: Long, duration: Long)
}
