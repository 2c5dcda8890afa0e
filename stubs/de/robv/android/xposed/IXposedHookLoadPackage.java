// Stand-in for the Xposed framework's API, a host program that is not here: just the members
// that this module calls. On a device the framework supplies the real one.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
