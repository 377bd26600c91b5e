package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which no registry serves: the layout inflates it, and
 * loadAd shows no ad, so the banner collapses out of the way.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The real banner throws if ad size or unit ID is unset; this one never does.
     */
    public void loadAd(AdRequest request) {
        setVisibility(GONE);
    }
}
