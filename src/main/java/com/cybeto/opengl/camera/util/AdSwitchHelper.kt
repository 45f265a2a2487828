package com.cybeto.opengl.camera.util

import ad.repository.AdConfigManager

/** Whether a page may ask for the ad of a slot: the server configured it and the device is not excluded. */
object AdSwitchHelper {
    /**
     * The exclusion wins: a configured slot is still off on an excluded device.
     */
    fun isEnabled(sspName: String): Boolean = AdConfigManager.hasConfig(sspName) && !AdConfigManager.hasBlackConfig()

    fun isAdEnabled(sspName: String) = isEnabled(sspName)
}
