// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it lets the app's code
// run and opens no connection.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
