/*
 * Runs in every app process the framework loads, but only touches MainActivity in this module's
 * own package.
 */
package com.solbevia.tgramhooks;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The module's entry point, named in assets/xposed_init. In the module's own package it makes
 * MainActivity.ma() answer true; other packages are left alone.
 */
public class XposedHook implements IXposedHookLoadPackage {

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
        if (lpparam.packageName.equals(MainActivity.class.getPackage().getName())) {
            // ma() is found by name with no parameter types, matching its empty parameter list;
            // renaming ma makes this lookup throw NoSuchMethodError.
            XposedHelpers.findAndHookMethod(MainActivity.class.getName(), lpparam.classLoader, "ma",
                    XC_MethodReplacement.returnConstant(true));
        }
    }
}
