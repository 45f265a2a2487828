/*
 * Health analysis data that adds one string field, pulseImgNet, defaulting empty.
 */
package com.zm.module_health.data

import com.zm.module_health.analysis.HealthAnalysisBase

class H5HealthData : HealthAnalysisBase() {
    var pulseImgNet: String = ""
}
