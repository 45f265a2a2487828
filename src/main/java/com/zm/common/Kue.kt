package com.zm.common

import android.content.Context

/**
 * The app's shared handle: the application context, reached as an object in every form the
 * callers use ([instance], [instance()], [kue], [getKue], [getInstance], [context], [getContext]).
 * Preferences and HTTP hang off it as extensions in the configs package.
 */
object Kue {
    /**
     * Each JvmName keeps a getter from clashing on the JVM with the function of the same name:
     * getInstance, getKue, getContext.
     */
    @get:JvmName("instanceValue")
    val instance: Kue get() = this

    @get:JvmName("kueValue")
    val kue: Kue get() = this

    @get:JvmName("contextValue")
    val context: Context get() = getContext()

    fun instance(): Kue = this

    fun getInstance(): Kue = this

    fun getKue(): Kue = this

    /**
     * Throws until the application's onCreate has run.
     */
    fun getContext(): Context = BaseApplication.appContext()
}
