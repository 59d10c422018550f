package com.lanvotec.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Util {

    /**
     * Gives every text in the view tree the same typeface, keeping each text's own style (bold,
     * italic).
     */
    public static void syncFonts(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Typeface tf = tv.getTypeface();
            // A TextView with no typeface gets the normal style.
            tv.setTypeface(Typeface.DEFAULT, tf != null ? tf.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses through groups; views that are neither TextView nor ViewGroup are left as
            // they are.
            for (int i = 0; i < group.getChildCount(); i++) {
                syncFonts(group.getChildAt(i));
            }
        }
    }
}
