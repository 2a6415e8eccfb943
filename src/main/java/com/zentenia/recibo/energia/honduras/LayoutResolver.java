/*
 * Always gives the photo_index_main layout, whatever the context.
 */
package com.zentenia.recibo.energia.honduras;

import android.content.Context;

/**
 * Picks the layout of the photo index.
 */
public final class LayoutResolver {

    private LayoutResolver() {
    }

    public static int resolve(Context context) {
        return R.layout.photo_index_main;
    }
}
