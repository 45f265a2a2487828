/*
 * Stores the application in a companion field during onCreate. Every accessor goes through
 * instance(), which throws IllegalStateException if it is called before that.
 */
package com.zm.common

import android.app.Application
import android.content.Context

/**
 * Keeps the running application so framework code can reach a context without one being passed.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private var app: BaseApplication? = null

        /**
         * The JvmName keeps this property's getter from clashing with the instance() function on
         * the JVM.
         */
        @get:JvmName("instanceValue")
        val instance: BaseApplication get() = instance()

        fun instance(): BaseApplication = app ?: throw IllegalStateException("application not created")

        fun getApp(): BaseApplication = instance()

        fun appContext(): Context = instance().applicationContext

        fun getContext(): Context = appContext()

        fun getAppPackageName(): String = instance().packageName
    }
}
