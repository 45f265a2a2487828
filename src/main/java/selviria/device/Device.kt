package selviria.device

import com.zm.common.Kue
import identity.CoreIdentity

/** The device's ids. */
object Device {
    fun getUDI(): String = CoreIdentity.provider.readUdi(Kue.getContext())

    fun getQID(): String = CoreIdentity.provider.readQid(Kue.getContext())
}

/** Brings the device's ids up to date and tells whether the user id changed. */
object DeviceRepository {

    interface QIDCall {
        fun onQIDUpdate(update: Boolean, result: MutableMap<String, String?>)
    }

    /**
     * Kept in memory only, so every process start begins with no earlier qid.
     */
    private var lastQid: String? = null

    fun syncDevice(call: QIDCall) {
        val udi = Device.getUDI()
        val qid = Device.getQID()
        // The first sync never reports a change, because there is no earlier qid to compare with.
        val update = lastQid != null && lastQid != qid
        lastQid = qid
        call.onQIDUpdate(update, mutableMapOf("qid" to qid, "udi" to udi))
    }
}
