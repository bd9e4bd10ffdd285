/*
 * Loads typefaces from the app's assets and caches them per FontType in one process-wide instance,
 * so each font file is read once and later calls share the same Typeface. getTypeface checks the
 * cache, loads from "fonts/" plus the enum's file name on a miss, and stores only non-null
 * results. getDefaultTypeface does the same for EXO2_REGULAR.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontProvider {
    private static final FontType DEFAULT_FONT = FontType.EXO2_REGULAR;
    private static volatile FontProvider instance = null;
    private Hashtable<FontType, Typeface> typefaceCache = new Hashtable<>();

    private FontProvider() {
    }

    public static FontProvider getInstance() {
        if (instance == null) {
            synchronized (FontProvider.class) {
                if (instance == null) {
                    instance = new FontProvider();
                }
            }
        }

        return instance;
    }

    /**
     * For example, EXO2_BOLD resolves to the asset path "fonts/Exo2-Bold.ttf".
     */
    private Typeface loadTypeface(Context context, FontType fontType) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontType.getFileName());
    }

    public Typeface getDefaultTypeface(Context context) {
        return getTypeface(context, DEFAULT_FONT);
    }

    /**
     * The context is used only to reach assets, so the Typeface loaded on the first call is reused
     * for every later context. A null load is not cached, so the next call tries the asset again.
     */
    public Typeface getTypeface(Context context, FontType fontType) {
        Typeface typeface;

        if (!this.typefaceCache.containsKey(fontType)) {
            typeface = loadTypeface(context, fontType);

            if (typeface != null) {
                this.typefaceCache.put(fontType, typeface);
            }
        } else {
            typeface = this.typefaceCache.get(fontType);
        }

        return typeface;
    }

    public FontType getDefaultFont() {
        return DEFAULT_FONT;
    }
}
