/*
 * Builds the rows of a list of apps from four parallel arrays and makes each row a tap target that
 * opens a link in the app if it is installed, or otherwise a page where the app can be got. The
 * constructor stores the arrays. getView fills a new row for each position, marks it by whether
 * the package is installed, and attaches a touch listener. When a touch lifts, the listener checks
 * installation again with isInstalled. It then calls openInApp for an installed package, or
 * openUrl with a link chosen for that package from a fixed switch.
 */
package com.solbevia.tgramhooks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MyAdapter extends ArrayAdapter<String> {

    private final Context context;
    /**
     * Also passed to the superclass as its backing list, so its length sets how many rows the list
     * reports.
     */
    private final String[] appName;
    /**
     * Read at the same position as appName; each entry is both shown as text and used as the key
     * for the install check and the link switch.
     */
    private final String[] pkgName;
    private final String[] appVersion;
    /**
     * Drawable resource IDs, one per row, applied with setImageResource.
     */
    private final int[] itemIcons;

    /**
     * pkgName, appVersion and itemIcons need at least appName.length entries, because getView
     * indexes them all by the row position; a shorter array throws ArrayIndexOutOfBoundsException
     * when that row is drawn.
     */
    public MyAdapter(Context context, String[] appName, String[] pkgName, String[] appVersion, int[] itemIcons) {
        super(context, R.layout.list_item, appName);
        this.context = context;
        this.appName = appName;
        this.pkgName = pkgName;
        this.appVersion = appVersion;
        this.itemIcons = itemIcons;
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; flags 0 asks for no extra package details.
     */
    private boolean isInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openInApp(Context context, String pkgName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limits resolution to this one package, so the link is not offered to other apps.
        intent.setPackage(pkgName);

        // resolveActivity returns null when the package has no activity for ACTION_VIEW on this
        // URI; in that case the tap does nothing instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private void openUrl(Context context, String url) {
        // Unlike openInApp, no package is set and no resolve check is made, so the system picks
        // whatever handler accepts the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view argument is ignored, so each
        // row is rebuilt and its animation replays whenever it is drawn; attachToRoot is false
        // because the list adds the row itself.
        View rowView = inflater.inflate(R.layout.list_item, parent, false);

        ImageView iconImageView = rowView.findViewById(R.id.iconImageView);
        TextView txtAppName = rowView.findViewById(R.id.txtAppName);
        TextView txtPkgName = rowView.findViewById(R.id.txtPkgName);
        TextView txtAppVersion = rowView.findViewById(R.id.txtVersion);
        ImageView imginstalled = rowView.findViewById(R.id.imginstalled);


        // All four arrays are read at the same index; for position 2, the icon, name, package and
        // version all come from element 2.
        iconImageView.setImageResource(itemIcons[position]);
        txtAppName.setText(appName[position]);
        txtPkgName.setText(pkgName[position]);
        txtAppVersion.setText(appVersion[position]);

        // The install state is read when the row is built, so the marker shows the state at
        // drawing time.
        if(isInstalled(context, pkgName[position])){
            // When MainActivity.ma() returns true, the hooked drawable is shown; otherwise the
            // nothooked drawable is shown.
            if(MainActivity.ma()){
                imginstalled.setBackgroundResource(R.drawable.hooked);
            } else {
                imginstalled.setBackgroundResource(R.drawable.nothooked);
            }
        } else {
            imginstalled.setVisibility(View.VISIBLE);
        }
        // The colour string is ARGB, so the first byte is the alpha value.
        int red = Color.parseColor("#C1FF2B00");


        // Make the row clickable
        rowView.setClickable(true);

        // Animation
        rowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim));

        rowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN claims the gesture, so this listener goes on
                    // to receive the matching ACTION_UP or ACTION_CANCEL.
                    case MotionEvent.ACTION_DOWN:
                        rowView.setBackgroundColor(red);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The highlight set on ACTION_DOWN is cleared before any link is opened.
                        rowView.setBackgroundColor(Color.TRANSPARENT);

                        String selectedPkgName = pkgName[position];

                        // Checked again at tap time, so an app installed after the row was drawn
                        // still opens through openInApp.
                        if (isInstalled(context, selectedPkgName)) {
                            openInApp(context, selectedPkgName, "https://updates.example/channel");
                        } else {
                            // A package name with no matching case takes no action; the tap only
                            // clears the highlight.
                            switch (selectedPkgName) {
                                    case "org.telegram.messenger":
                                        openUrl(context,
                                                "https://play.google.com/store/apps/details?id=org.telegram.messenger");
                                        break;
                                    case "org.telegram.messenger.beta":
                                        openUrl(context, "https://telegram.org/android");
                                        break;
                                    // The beta and web package names both lead to the same
                                    // download page.
                                    case "org.telegram.messenger.web":
                                    openUrl(context, "https://telegram.org/android");
                                        break;
                                case "tw.nekomimi.nekogram":
                                        openUrl(context,
                                                "https://play.google.com/store/apps/details?id=tw.nekomimi.nekogram");
                                        break;
                                case "com.exteragram.messenger":
                                        openUrl(context, "https://t.me/exteraGram");
                                        break;
                                case "uz.unnarsx.cherrygram":
                                        openUrl(context, "https://t.me/Cherry_gram");
                                        break;
                                case "xyz.nextalone.nnngram":
                                        openUrl(context, "https://t.me/Nnngram");
                                        break;
                                case "com.radolyn.ayugram":
                                        openUrl(context, "https://t.me/ayugramchat");
                                        break;
                                case "nekox.messenger":
                                        openUrl(context, "https://t.me/NekogramX");
                                        break;
                                case "xyz.nextalone.nagram":
                                        openUrl(context, "https://t.me/nagram_channel");
                                        break;
                                case "me.ritmgram.messenger":
                                        openUrl(context, "https://t.me/RitMGram");
                                        break;
                                case "org.forkgram.messenger":
                                        openUrl(context, "https://t.me/forkgram");
                                        break;
                                case "com.skyGram.bestt":
                                        openUrl(context,
                                                "https://play.google.com/store/apps/details?id=com.skyGram.bestt");
                                        break;
                                case "com.iMe.android":
                                        openUrl(context, "https://play.google.com/store/apps/details?id=com.iMe.android");
                                        break;
                                case "me.ninjagram.messenger":
                                    openUrl(context, "https://t.me/tele_ninja");
                                    break;
                                case "org.forkclient.messenger.beta":
                                    openUrl(context, "https://github.com/forkgram/TelegramAndroid");
                                    break;
                                case "com.xplus.messenger":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=com.xplus.messenger");
                                    break;
                                case "org.telegram.group":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=org.telegram.group");
                                    break;
                                case "ellipi.messenger":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=ellipi.messenger");
                                    break;
                                case "plus.ride.huluchat":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=plus.ride.huluchat");
                                    break;
                                case "ir.ilmili.telegraph":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=ir.ilmili.telegraph");
                                    break;
                                case "org.telegram.plus":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=org.telegram.plus");
                                    break;
                                case "top.qwq2333.nullgram":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=top.qwq2333.nullgram");
                                    break;
                                case "org.telegram.mdgram":
                                    openUrl(context, "https://play.google.com/store/apps/details?id=org.telegram.mdgram");
                                    break;
                        }
                    }
                        // Returning true consumes the lift, so the list's own item click handling
                        // does not see this gesture.
                        return true;

                    // A cancelled gesture, for example when the list takes over to scroll, only
                    // clears the highlight and opens nothing.
                    case MotionEvent.ACTION_CANCEL:
                        rowView.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                }
                // Other actions such as ACTION_MOVE return false, so the view's default touch
                // handling still receives them.
                return false;
            }
    });

        return rowView;
    }
}
