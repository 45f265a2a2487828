package helpers

import com.zm.module_health.data.HealthInfoEntity
import com.zm.module_health.repository.BodyDataRepository

/** The health module's helpers: where its activity starts, and the body data it reads. */
object HelperFacade {
    /**
     * Returns the object itself, for callers that ask for an instance.
     */
    val instance: HelperFacade get() = this

    val dataHelper = DataHelper()

    /** The page ModuleHealthActivity opens: the module's entry, the body data guide. */
    fun routePath() = "/module_health/guide"

    class DataHelper {
        /**
         * Holds the last successful read; a failed read stores null, so the next call asks the
         * server again.
         */
        private var bodyData: HealthInfoEntity? = null

        /** The body data read last, else the server's; null when it can't be had. */
        suspend fun bodyData(): HealthInfoEntity? =
            bodyData ?: runCatching { BodyDataRepository.getBodyData() }.getOrNull().also { bodyData = it }

        /** Drops the copy read last, so the next read asks the server (after a save). */
        fun delBodyData() {
            bodyData = null
        }
    }
}
