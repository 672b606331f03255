// Stand-in for the Google Mobile Ads SDK's native ad types; see ../Ads.kt.
package com.google.android.gms.ads.formats

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Unlike the SDK's abstract class, this is built directly with a headline.
 */
class UnifiedNativeAd(val headline: String)

class UnifiedNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /** Registers the ad with its view; with no network there is nothing to track. */
    fun setNativeAd(ad: UnifiedNativeAd) {}
}
