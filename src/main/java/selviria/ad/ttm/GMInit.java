/*
 * Checks once, when the class loads, whether a mediation SDK class can be loaded, and records the
 * result; init forwards its arguments to b.a only when that check passed.
 */
package selviria.ad.ttm;

import android.app.Application;

import androidx.annotation.Keep;

import selviria.ad.eb.d;
import selviria.ad.oc.b;
import selviria.ad.oc.c;

@Keep
public class GMInit {

    private static boolean support;

    // Support is enabled only when the mediation SDK is present on the classpath
    static {
        try {
            // If this throws ClassNotFoundException, support stays false and d.b is never called.
            Class.forName("com.bytedance.msdk.api.v2.GMMediationAdSdk");
            support = true;
            d.b(new c());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static void init(Application application, String appId, String appName, boolean debug) {
        // Without the SDK, init returns without doing anything instead of throwing.
        if (!support) {
            return;
        }
        b.a(application, appId, appName, debug);
    }

    public static boolean support() {
        return support;
    }
}
