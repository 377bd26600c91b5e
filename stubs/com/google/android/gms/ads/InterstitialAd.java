package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's interstitial, which no registry serves; the app only declares a
 * field of this type.
 */
public class InterstitialAd {
}
