// Stand-in for the selviria ad SDK's (minified, not served) GroMore starter; never reached here.
package selviria.ad.oc;

import android.app.Application;

public final class b {
    private b() {}

    public static void a(Application application, String appId, String appName, boolean debug) {}
}
