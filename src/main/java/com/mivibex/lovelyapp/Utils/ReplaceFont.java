package com.mivibex.lovelyapp.Utils;

import android.content.Context;

import com.mivibex.lovelyapp.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Makes the app's font, from assets, the default font of the views that are inflated.
 */
public class ReplaceFont {

    public static final String FONT = "fonts/DejaVuSans.ttf";

    public static void replaceDefaultFont(Context context) {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(FONT)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
