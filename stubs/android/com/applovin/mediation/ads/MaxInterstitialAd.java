// Stand-in for the AppLovin MAX interstitial ad, an ad service that is not rebuilt here:
// RedeemActivity only declares a field of this type, so the type is all there is.
package com.applovin.mediation.ads;

public class MaxInterstitialAd {
}
