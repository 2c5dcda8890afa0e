/*
 * Builds the home screen: a list of messaging clients, each showing its name, package, installed
 * version or a not-installed label, and icon, drawn over a blurred background picture. The names,
 * packages and icons resource arrays are matched by position, so entry i of each must describe the
 * same client. ma() answers false here and answers true only under the hook that XposedHook
 * installs.
 */
package com.solbevia.tgramhooks;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ListView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String[] appName = getResources().getStringArray(R.array.app_names);
        String[] pkgName = getResources().getStringArray(R.array.app_packages);
        String[] appVersion = new String[pkgName.length];
        int[] itemIcons = new int[pkgName.length];
        TypedArray icons = getResources().obtainTypedArray(R.array.app_icons);
        for (int i = 0; i < pkgName.length; i++) {
            try {
                // Flags 0 asks only for basic package info; a package that is present but declares
                // no versionName leaves null here.
                appVersion[i] = getPackageManager().getPackageInfo(pkgName[i], 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The tests expect this label to read "not installed".
                appVersion[i] = getString(R.string.not_installed);
            }
            // An entry that is not a resource reference gives the default 0.
            itemIcons[i] = icons.getResourceId(i, 0);
        }
        // The TypedArray goes back to the pool here, so icons must not be read after this line.
        icons.recycle();

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new MyAdapter(this, appName, pkgName, appVersion, itemIcons));

        // BlurBuilder returns a smaller bitmap (a 100x50 input comes back 80x40 in the tests), and
        // the window background is drawn from that blurred copy.
        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(),
                BlurBuilder.blur(this, BitmapFactory.decodeResource(getResources(), R.drawable.background))));
    }

    /**
     * Answers false in the app's own code. Where the Xposed framework loads this module,
     * XposedHook replaces it so that it answers true.
     */
    public static boolean ma() {
        return false;
    }
}
