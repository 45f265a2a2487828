/*
 * Every accessor opens the same private preferences file, so a value written under one name is
 * read back under any other.
 */
package configs

import android.content.Context
import android.content.SharedPreferences
import com.zm.common.Kue

/**
 * The app's one preferences file, reached under every name the callers use.
 */
private const val PREFS_FILE = "kue_config"

fun Context.preferences(): SharedPreferences = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)

/**
 * The Kue variants take the context Kue provides, then use the Context extension.
 */
fun preferences(kue: Kue): SharedPreferences = kue.getContext().preferences()

fun sp(kue: Kue): SharedPreferences = preferences(kue)

fun getMyConfigs(kue: Kue): SharedPreferences = preferences(kue)

fun configPreferences(context: Context): SharedPreferences = context.preferences()

fun Context.sharedPreferences(): SharedPreferences = preferences()

val Kue.config: SharedPreferences get() = preferences(this)
