/*
 * Builds an interstitial with the given unit id and requests it in one call, so callers get an ad
 * already loading.
 */
package ads.core.admob.helper

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

object AdsHelper {
    /** Creates the interstitial for [adUnitId] and starts loading it. */
    fun createInterstitialAd(context: Context, adUnitId: String) = InterstitialAd(context).apply {
        this.adUnitId = adUnitId
        loadAd(AdRequest.Builder().build())
    }
}
