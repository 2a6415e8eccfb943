/*
 * Accepts an activity and a layout, and uses neither.
 */
package com.zentenia.recibo.energia.honduras;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: it shows no ad.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        // No ad service here: the ad layout stays empty
    }
}
