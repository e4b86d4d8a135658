package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service, which no registry serves: it starts nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
