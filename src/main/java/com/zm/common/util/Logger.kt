package com.zm.common.util

import android.util.Log

/**
 * The app's logger, imported under its other names too (AdLogger, LogManager). Messages go to
 * logcat; [tag] gives a logger bound to one tag.
 */
object Logger {
    private const val DEFAULT_TAG = "Logger"

    /** A logger bound to one tag. */
    class Tagged(val name: String) {
        /**
         * Each call returns the Tagged logger, so calls chain. A null message is logged as "null".
         */
        fun log(msg: Any?) = Log.d(name, msg.toString()).let { this }
        fun d(msg: Any?) = log(msg)
        fun debug(msg: Any?) = log(msg)
        fun info(msg: Any?) = Log.i(name, msg.toString()).let { this }
        fun infoTag(msg: Any?) = info(msg)
        fun e(msg: Any?) = Log.e(name, msg.toString()).let { this }
        fun error(t: Throwable?) = Log.e(name, t?.message, t).let { this }
    }

    /**
     * Java callers reach this getter as instanceValue().
     */
    @get:JvmName("instanceValue")
    val instance: Logger get() = this

    val logger: Logger get() = this

    fun tag(name: String) = Tagged(name)

    fun withTag(name: String) = Tagged(name)

    fun getLogger(name: String) = Tagged(name)

    /**
     * Logger["name"] gives the same as tag("name").
     */
    operator fun get(name: String) = Tagged(name)

    /**
     * Untagged calls log under DEFAULT_TAG. Every call builds a new Tagged.
     */
    fun log(msg: Any?) = tag(DEFAULT_TAG).log(msg)

    fun d(msg: Any?) = tag(DEFAULT_TAG).d(msg)

    fun d(tag: String, msg: Any?) = Tagged(tag).d(msg)

    fun debug(msg: Any?) = tag(DEFAULT_TAG).debug(msg)

    fun debug(tag: String, msg: Any?) = Tagged(tag).debug(msg)

    fun i(msg: Any?) = tag(DEFAULT_TAG).info(msg)

    fun info(msg: Any?) = tag(DEFAULT_TAG).info(msg)

    fun e(msg: Any?) = tag(DEFAULT_TAG).e(msg)

    fun error(t: Throwable?) = tag(DEFAULT_TAG).error(t)
}

/** A logger bound to this string as its tag. */
fun String.status() = Logger.tag(this)
