// Stand-in for the Google Mobile Ads SDK (its old interstitial and native ad API), which is not
// served here. Only the members the app calls; ads are plain and load at once, with no network.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdClosed() {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    private var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun setAdListener(listener: AdListener) {
        adListener = listener
    }

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    /** A shown ad closes at once, as if the user dismissed it. */
    fun show() {
        isLoaded = false
        adListener?.onAdClosed()
    }
}

class AdLoader private constructor(private val load: () -> Unit) {
    fun loadAd(request: AdRequest) = load()

    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: (UnifiedNativeAd) -> Unit = {}

        fun forUnifiedNativeAd(listener: (UnifiedNativeAd) -> Unit) = apply { onLoaded = listener }

        // The headline is made from the unit id here; real native ads take it from the served ad.
        fun build() = AdLoader { onLoaded(UnifiedNativeAd("Ad: $adUnitId")) }
    }
}
