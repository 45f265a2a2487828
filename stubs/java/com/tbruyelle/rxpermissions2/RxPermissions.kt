// Stand-in for RxPermissions 2 (com.github.tbruyelle:rxpermissions, not served): the members the app
// calls, over the platform's permission request, made from a headless fragment as the library does.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val fragment: Fragment) {

    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** One [Permission] per name, in order, once the user has answered; then completes. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val fm = fragment.childFragmentManager
        // The holder fragment is reused when a previous call has already added it.
        val holder = fm.findFragmentByTag(TAG) as? Holder ?: Holder().also { fm.beginTransaction().add(it, TAG).commitNow() }
        return holder.request(arrayOf(*permissions))
    }

    class Holder : Fragment() {
        private val answers = HashMap<Int, PublishSubject<Permission>>()
        private var nextCode = 1

        /**
         * The request goes out on this call rather than on subscription, unlike RxPermissions.
         * Names that are already granted are asked again, whereas the library answers those at
         * once.
         */
        fun request(permissions: Array<String>): Observable<Permission> {
            val subject = PublishSubject.create<Permission>()
            answers[nextCode] = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions, nextCode++)
            return subject
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val subject = answers.remove(requestCode) ?: return
            permissions.forEachIndexed { i, name ->
                val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
                @Suppress("DEPRECATION")
                subject.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
            }
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
