// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a banner view that the
// layout inflates, which shows no ad and opens no connection.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
