/*
 * Shared helpers: finding the Activity behind a Context, and a lazily configured HTTP client with
 * a 30 s timeout that sends request data as a JSON body. They also load images into an ImageView
 * through Glide with an optional placeholder, listener and rounding, and lazily create encrypted
 * SharedPreferences named after the package. Both lazy extension properties are built once and
 * shared by every Kue receiver.
 */
package ad.utils

import ad.AdViewFactory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.zm.common.Kue
import com.zm.common.repository.http.okhttp.KueOkHttp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

import org.json.JSONObject

/**
 * Unwraps ContextWrappers recursively until it reaches an Activity, and returns null for a null
 * context or any other kind.
 */
fun findActivity(context: Context?): Activity? =
    when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

/**
 * Configures and returns the KueOkHttp.instance singleton, so the timeout and interceptor apply to
 * every user of that instance.
 */
val Kue.adhttp: KueOkHttp by lazy {
    KueOkHttp.instance.configs {
        setTimeout(30 * 1000L)
    }
    // Send the request data as a JSON body
    KueOkHttp.instance.interceptors().request().use({ config ->
        config.body = JSONObject(config.data).toString()
    })
    KueOkHttp.instance
}
@SuppressLint("CheckResult")
fun ImageView.load(
    url: String?,
    placeholderResId: Int? = null,
    listener: RequestListener<Drawable>? = null,
    rounded: Float = 1F
) {
    val activity = findActivity(context)
    // Glide refuses to start a load for a destroyed Activity, so the load is skipped there.
    if (activity != null && activity.isDestroyed) return
    Glide.with(this)
        .asDrawable()
        .load(url)
        .thumbnail()
        .apply(RequestOptions().also {
            placeholderResId?.run {
                it.placeholder(placeholderResId)
            }
            // The corner radius is cut to whole pixels, so 2.7F becomes 2; the default of 1F still
            // gives a 1 px rounding, and under 1 px the image keeps square corners.
            if (rounded.toInt() > 0) it.transform(RoundedCorners(rounded.toInt()))
        })
        .let {
            // Without a listener the request builder passes through unchanged.
            listener?.run {
                it.listener(this)
            } ?: it
        }
        .into(this)
}

/**
 * Asks for a StrongBox-backed AES256-GCM master key. Keys are encrypted with AES256-SIV and values
 * with AES256-GCM, in a file named after the package.
 */
val Kue.sp: SharedPreferences by lazy {
    val context = AdViewFactory.getContext()
    val masterKey = MasterKey.Builder(context)
            .setRequestStrongBoxBacked(true)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    EncryptedSharedPreferences.create(
        context,
        context.packageName,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
