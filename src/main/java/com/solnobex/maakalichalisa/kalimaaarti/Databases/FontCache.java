/*
 * Loads typefaces from the app's assets and keeps each one in a static map keyed by asset path, so
 * later calls with that name reuse it.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Databases;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    private FontCache() {

    }

    public static Typeface getTypeface(String name, Context context) {
        Typeface typeface = fontCache.get(name);
        // Only a name's first request reads the asset; nothing here ever clears the map.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}
