// Stand-in for the selviria ad SDK's (minified, not served) mediation hook: GMInit calls it only when
// the GroMore SDK is present, which it never is here.
package selviria.ad.eb;

public final class d {
    private d() {}

    public static void b(Object callback) {}
}
