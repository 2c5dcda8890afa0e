/*
 * Checks the module's Xposed side without a device. One test reads the class named in
 * assets/xposed_init, builds it by reflection as the framework would and feeds it load events for
 * its own package and for another. The other makes ma() answer true with a static mock and checks
 * that the installed row shows the hooked mark.
 */
package com.solbevia.tgramhooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XposedHookTest {

    @Test
    public void moduleNamedInXposedInitHooksMaInItsOwnPackageOnly() throws Throwable {
        String name = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("xposed_init"))).readLine().trim();
        // Reflection needs a public no-argument constructor, as the framework does.
        IXposedHookLoadPackage hook = (IXposedHookLoadPackage) Class.forName(name)
                .getDeclaredConstructor().newInstance();

        XC_LoadPackage.LoadPackageParam own = new XC_LoadPackage.LoadPackageParam();
        own.packageName = "com.solbevia.tgramhooks";
        own.classLoader = getClass().getClassLoader();
        // The test has no asserts: it passes when the stub's lookup of ma() through this class
        // loader throws nothing.
        hook.handleLoadPackage(own);

        // The boot class loader holds no MainActivity: any lookup for another package would fail.
        XC_LoadPackage.LoadPackageParam other = new XC_LoadPackage.LoadPackageParam();
        other.packageName = "org.telegram.messenger";
        other.classLoader = null;
        hook.handleLoadPackage(other);
    }

    @Test
    public void installedRowIsMarkedHookedWhenMaAnswersTrue() {
        MainActivityTest.install("org.telegram.messenger", "10.2.3");
        // CALLS_REAL_METHODS keeps MainActivity's other static code real, and closing the mock at
        // the end of the try restores the real ma() for later tests.
        try (MockedStatic<MainActivity> framework = Mockito.mockStatic(MainActivity.class, Mockito.CALLS_REAL_METHODS)) {
            // Does what the framework's returnConstant(true) would do, since the stub replacement
            // is never applied.
            framework.when(MainActivity::ma).thenReturn(true);
            ImageView mark = MainActivityTest.row(MainActivityTest.start(), 0).findViewById(R.id.imginstalled);
            assertEquals(R.drawable.hooked, shadowOf(mark.getBackground()).getCreatedFromResId());
        }
    }
}
