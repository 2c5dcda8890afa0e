/*
 * Makes a blurred, slightly shrunk copy of a bitmap with RenderScript's intrinsic blur. A static
 * key array, rewritten once at class load, is also mixed into strings character by character by a
 * private helper.
 */
package com.solbevia.tgramhooks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;

public class BlurBuilder {
    static char[] key = "".toCharArray();

    // XOR-decodes the key with a repeating 7-value pattern
    static {
        for(int i = 0; i < key.length; i++) {
            int n = 0;
            // The pattern index is i mod 7, so position 9 uses the same value as position 2,
            // namely 35.
            switch(i % 7) {
                case 0:
                    n = 93;
                    break;
                case 1:
                    n = 106;
                    break;
                case 2:
                    n = 35;
                    break;
                case 3:
                    n = 49;
                    break;
                case 4:
                    n = 33;
                    break;
                case 5:
                    n = 55;
                    break;
                default:
                    n = 51;
                    break;
            }
            key[i] = (char) (key[i] ^ n);
        }
        key = new String(key).intern().toCharArray();
    }

    static final int counter = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap image) {
        // At 0.8 a 101 by 50 image becomes 81 by 40, since Math.round turns 80.8 into 81.
        float scale = 0.8f;
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), false);

        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        final RenderScript renderScript = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, as in ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25.
        theIntrinsic.setRadius(10f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach writes only into the allocation, so this copy is what puts the blur into the
        // bitmap.
        tmpOut.copyTo(outputBitmap);
        renderScript.destroy();
        return outputBitmap;
    }

    // XORs each character with the key and the given numbers
    private static String decrypt(int n1, int n2, String pkg, int n3, int n4) {
        final StringBuilder sb = new StringBuilder();
        int m = 0;
        for(final char c : pkg.toCharArray()) {
            // XOR undoes itself, so calling this twice with equal numbers returns the input.
            sb.append((char)(c ^ key[m % key.length] ^ (n1 ^ (n3 + m)) ^ n2 ^ n4));
            m++;
        }
        return sb.toString();
    }
}
