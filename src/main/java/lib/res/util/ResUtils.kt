package lib.res.util

import android.content.Context

/**
 * Names are resolved at run time, so a misspelt name only shows as 0.
 */
object ResUtils {
    /** The id of the dimen resource [name] in [context]'s package; 0 when there is none. */
    fun getDimenId(context: Context, name: String): Int = context.resources.getIdentifier(name, "dimen", context.packageName)
}
