package com.zm.module_health.analysis

import com.zm.module_health.data.HealthInfoEntity
import kotlin.math.roundToInt

/**
 * Turns the colour of a fingertip on the lens, frame by frame, into readings
 * (photoplethysmography): each heartbeat pushes blood into the fingertip, which then lets less of
 * the flash's light through.
 */
class PulseAnalyzer {
    /**
     * Parallel lists: one index is one frame.
     */
    private val times = ArrayList<Long>()
    private val reds = ArrayList<Float>()
    private val blues = ArrayList<Float>()

    fun clear() {
        times.clear()
        reds.clear()
        blues.clear()
    }

    /** One frame: its time and the mean red and blue of its pixels. */
    fun add(timeMs: Long, red: Float, blue: Float) {
        times.add(timeMs)
        reds.add(red)
        blues.add(blue)
    }

    /** Fills [into] from the frames so far; a reading stays 0 until the frames show it. */
    fun <T : HealthAnalysisBase> readings(into: T, body: HealthInfoEntity?): T {
        val n = times.size
        // Below two frames, or under MIN_MS between the first and last, [into] comes back
        // unchanged.
        if (n < 2 || times[n - 1] - times[0] < MIN_MS) return into
        // Mean frame spacing, for example 91 frames over 3000 ms gives 33.3 ms.
        val frameMs = (times[n - 1] - times[0]).toFloat() / (n - 1)
        // Light below its one-second running mean: each beat shows as a peak.
        val pulse = below(reds, (1000 / frameMs).roundToInt())
        val beats = peaks(pulse, (300 / frameMs).roundToInt())
        // Only gaps of 333 to 1500 ms count, that is 40 to 180 beats a minute.
        val intervals = beats.zipWithNext { a, b -> (times[b] - times[a]).toFloat() }.filter { it in 333f..1500f }
        if (intervals.size < 2) return into
        val beatMs = median(intervals)
        val beat = (beatMs / frameMs).roundToInt().coerceAtLeast(2)
        // For example, a median beat of 800 ms gives 75.
        into.BPM = (60000 / beatMs).roundToInt()

        // A running mean over exactly one beat holds no pulse: what still moves it is breathing.
        val level = mean(reds, beat)
        val average = level.average().toFloat()
        val breaths = peaks(level.map { it - average }, (1500 / frameMs).roundToInt())
        if (breaths.size >= 2) {
            // For example, 4 breath peaks spanning 12000 ms give 3*60000/12000 = 15.
            into.breathPM = ((breaths.size - 1) * 60000f / (times[breaths.last()] - times[breaths.first()])).roundToInt()
        }

        // Oxygen saturation by the ratio of ratios: the pulsing share of red light against that of blue.
        val redPulse = below(reds, beat)
        val bluePulse = below(blues, beat)
        val ratios = beats.zipWithNext { a, b ->
            val red = swing(redPulse, a, b) / reds.subList(a, b).average().toFloat()
            val blue = swing(bluePulse, a, b) / blues.subList(a, b).average().toFloat()
            // A beat whose blue does not move is left out.
            if (blue > 0f) red / blue else null
        }.filterNotNull()
        // For example, a median ratio of 1.0 gives 85, kept within 70..100.
        if (ratios.isNotEmpty()) into.BS = (110 - 25 * median(ratios)).roundToInt().coerceIn(70, 100)

        // No cuff: the pressures are estimated from the measured heart rate and the body data, by the
        // population trends (they rise with age, weight and heart rate); typical adult values stand in
        // for body data not given.
        val age = body?.age?.takeIf { it > 0 } ?: 30
        val heightM = (body?.height?.toIntOrNull()?.takeIf { it > 0 } ?: 170) / 100f
        val weight = body?.weight?.toIntOrNull()?.takeIf { it > 0 } ?: 60
        val bmi = weight / (heightM * heightM)
        // Sex 1 adds nothing; any other value adds 4 mmHg to the systolic.
        val male = if (body?.sex == 1) 0 else 4
        // For example, age 30, 170 cm, 60 kg (BMI 20.76), BPM 75 and sex not 1 give 112 systolic
        // and 68 diastolic.
        into.SBP = (90 + 0.5f * age + 0.25f * (into.BPM - 60) + 0.8f * (bmi - 22) + male).roundToInt().coerceIn(80, 200)
        into.DBP = (60 + 0.2f * age + 0.15f * (into.BPM - 60) + 0.5f * (bmi - 22)).roundToInt().coerceIn(50, 130)
        return into
    }

    /** Centred running means over [window] samples (fewer at the ends). */
    private fun mean(values: List<Float>, window: Int): List<Float> {
        // Prefix sums make each window O(1); Double keeps them exact over long runs.
        val sums = DoubleArray(values.size + 1)
        values.forEachIndexed { i, v -> sums[i + 1] = sums[i] + v }
        return values.indices.map { i ->
            val from = maxOf(0, i - window / 2)
            // At the start the window stays full but shifts right; only at the end does it shrink.
            val to = minOf(values.size, from + window)
            ((sums[to] - sums[from]) / (to - from)).toFloat()
        }
    }

    /** How far each sample lies below its running mean. */
    private fun below(values: List<Float>, window: Int): List<Float> =
        mean(values, window).mapIndexed { i, m -> m - values[i] }

    /** Indices of the positive samples that are the highest within [half] samples either side. */
    private fun peaks(values: List<Float>, half: Int): List<Int> = (half until values.size - half).filter { i ->
        val v = values[i]
        // Strict on the left and non-strict on the right, so a flat top counts once, at its first
        // sample.
        v > 0f && (i - half until i).all { values[it] < v } && (i + 1..i + half).all { values[it] <= v }
    }

    private fun swing(values: List<Float>, from: Int, to: Int): Float {
        val part = values.subList(from, to)
        return part.max() - part.min()
    }

    /**
     * Even counts average the two middle values; callers never pass an empty list.
     */
    private fun median(values: List<Float>): Float = values.sorted().let { (it[(it.size - 1) / 2] + it[it.size / 2]) / 2 }

    companion object {
        /** Frames needed before any reading is tried. */
        const val MIN_MS = 3000L
    }
}
