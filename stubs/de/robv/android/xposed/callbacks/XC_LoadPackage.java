// Stand-in for the Xposed framework's API, a host program that is not here: just the members
// that this module calls. On a device the framework supplies the real one.
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {
    /** What the framework tells a module about the package that it loads. */
    public static class LoadPackageParam {
        /**
         * Only these two fields exist here; the Xposed API's LoadPackageParam also carries
         * processName, appInfo and isFirstApplication.
         */
        public String packageName;
        public ClassLoader classLoader;
    }
}
