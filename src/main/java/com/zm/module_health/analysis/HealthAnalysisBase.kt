package com.zm.module_health.analysis

/** The readings of one pulse check; 0 until measured. */
open class HealthAnalysisBase {
    /** Heart rate, beats a minute. */
    var BPM = 0
    /** Systolic and diastolic blood pressure, mmHg. */
    var SBP = 0
    /**
     * A field left at 0 means the analysis could not produce that reading.
     */
    var DBP = 0
    /** Blood oxygen saturation, %. */
    var BS = 0
    /** Breaths a minute. */
    var breathPM = 0
}
