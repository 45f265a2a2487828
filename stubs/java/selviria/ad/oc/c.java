// Stand-in for the selviria ad SDK's (minified, not served) GroMore callback.
package selviria.ad.oc;

public final class c {}
