package com.tallalia.assioma.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;

/**
 * Class used to manage the typeface of the app
 */
@SuppressWarnings("WeakerAccess")
public class TypefaceManager {

    private final AssetManager mAssetManager;
    private final LruCache<String, Typeface> mCache;

    private static final String FONT_BOLD_FILENAME = "font_bold.ttf";
    private static final String FONT_LIGHT_FILENAME = "font_light.ttf";
    private static final String FONT_REGULAR_FILENAME = "font_regular.ttf";

    /**
     * Constructor: Instantiates a new {@code TypefaceManager} that loads fonts from the passed in
     * {@link AssetManager}.
     */
    public TypefaceManager(AssetManager aAssetManager) {
        mAssetManager = aAssetManager;
        // 3 equals the number of font files listed above.
        mCache = new LruCache<>(3);
    }

    /**
     * Gets a {@link Typeface} for an asset. If it doesn't already exist in the cache, the {@link Typeface} will be
     * created and added to the cache.
     *
     * @param fileName Name of the file in the assets.
     * @return The created {@code Typeface}
     */
    private Typeface getTypeface(String fileName) {
        // On a null result, the font is loaded and stored in mCache under the same file name, so
        // later calls reuse it while it remains there.
        Typeface typeface = mCache.get(fileName);

        if (typeface == null) {
            // File names are resolved under the "fonts/" folder of the app assets.
            typeface = Typeface.createFromAsset(mAssetManager, "fonts/" + fileName);
            mCache.put(fileName, typeface);
        }

        return typeface;
    }


    /**
     * @return Get the Assioma App standard Font in BOLD
     */
    public Typeface getFontBold() {
        // The three getters share mCache, so each font file is normally loaded only once.
        return getTypeface(FONT_BOLD_FILENAME);
    }

    /**
     * @return Get the Assioma App standard Font in LIGHT
     */
    public Typeface getFontLight() {
        return getTypeface(FONT_LIGHT_FILENAME);
    }

    /**
     * @return Get the Assioma App standard Font in REGULAR
     */
    public Typeface getFontRegular() {
        return getTypeface(FONT_REGULAR_FILENAME);
    }
}
