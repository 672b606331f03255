/*
 * Shows a splash screen that keeps the user out of the keyboard setup screen until a one-time
 * policy acceptance, then waits a fixed delay and either shows an interstitial ad or goes straight
 * to EnableKeypadj. On first run the accept button and an HTML terms text are shown. Tapping
 * accept switches to the loading indicator, starts the countdown and stores the accepted flag.
 * Later launches start the countdown at once. waitForAWhile runs the countdown as a coroutine in
 * lifecycleScope; onPause cancels it, onResume restarts it, and the ad's close listener handles
 * navigation when the ad was shown. Links in the terms text become spans that open in a Custom
 * Tab.
 */
package com.mireno.banglakeyboard.inc.viewsj.activities_j

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import ads.core.admob.helper.AdsHelper
import appprefs.core.data.local.PreferenceHelper
import com.mireno.banglakeyboard.inc.Dataj.policyAcceptedKey
import com.mireno.banglakeyboard.inc.EnableKeypadj
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.thuglife.bangla.keyboard.R

import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class SplashActivityj : AppCompatActivity() {

    /**
     * Assigned on the first link tap, so every unbind first checks isInitialized to avoid touching
     * a connection that was never made.
     */
    lateinit var mCustomTabsServiceConnection: CustomTabsServiceConnection
    lateinit var customTabsIntent: CustomTabsIntent
    var customTabsClient: CustomTabsClient? = null
    var customTabsSession: CustomTabsSession? = null
    /**
     * Set by onPause and cleared by onResume; the countdown checks it and navigates directly
     * instead of showing an ad while paused.
     */
    var isPaused = false
        private set
    /**
     * Lets onPause cancel the countdown and lets onResume tell a cancelled countdown from one
     * never started.
     */
    private var waitJob: Job? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * The countdown length: 5000 ms, or five seconds, before the ad or navigation.
     */
    val delayMillis = 5000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        interstitialAd = AdsHelper.createInterstitialAd(this, getString(R.string.intrestitial_ad))
        interstitialAd?.setAdListener(object : AdListener() {
            // When the ad was shown, closing it is the only path onward, since the countdown stops
            // after calling show.
            override fun onAdClosed() {
                super.onAdClosed()
                navigateToEnableKeypad()
            }
        })
        val isPolicyAccepted = PreferenceHelper.getInstance(this).getBoolean(policyAcceptedKey())
        // The accept UI appears only while the stored flag is false; once it is true, the else
        // branch skips straight to the countdown.
        if (isPolicyAccepted.not()) {
            setLoadingState(false)
            try {
                btnAccept.apply {
                    isClickable = true
                    val htmlAsString = this@SplashActivityj.resources.getString(R.string.agree_policy_link)
                    try {
                        setHtmlText(tvTermsAndConditions, htmlAsString)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    btnAccept.setOnClickListener {
                        setLoadingState(true)
                        waitForAWhile()
                        // The flag is saved when the button is tapped, so leaving during the delay
                        // still skips the accept screen on the next launch.
                        PreferenceHelper.getInstance(this@SplashActivityj).putBoolean(policyAcceptedKey(), true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        } else {
            waitForAWhile()
            setLoadingState(true)
        }
    }

    /**
     * The three flags start EnableKeypadj in a fresh task and clear the old one, so Back from
     * there does not return to the splash.
     */
    private fun navigateToEnableKeypad() {
        startActivity(Intent(this, EnableKeypadj::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
    }

    /**
     * After delayMillis, the ad is shown only if the activity is not paused and the ad exists and
     * has loaded. Each other case (paused, no ad, ad still loading) navigates directly. Each call
     * replaces waitJob with a new job.
     */
    private fun waitForAWhile() {
        waitJob = lifecycleScope.launch {
            delay(delayMillis)
            val ad = interstitialAd
            if (!isPaused && (ad != null)) {
                if (ad.isLoaded) {
                    ad.show()
                } else {
                    navigateToEnableKeypad()
                }
            } else {
                navigateToEnableKeypad()
            }
        }
    }

    /**
     * Switches between the accept group (button and terms text) and the loading indicator avi;
     * exactly one of the two is visible.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            btnAccept.visibility = View.GONE
            tvTermsAndConditions.visibility = View.GONE
            avi.visibility = View.VISIBLE
        } else {
            btnAccept.visibility = View.VISIBLE
            tvTermsAndConditions.visibility = View.VISIBLE
            avi.visibility = View.GONE
        }
    }

    /**
     * Swaps one URLSpan for a ClickableSpan with the same start, end and flags, so the link text
     * is unchanged but a tap opens the URL in a Custom Tab.
     */
    protected fun makeSpanClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            public override fun onClick(view: View) {
                // Each tap unbinds any earlier connection before creating a new one, so at most
                // one binding is held at a time.
                if (::mCustomTabsServiceConnection.isInitialized) unbindService(mCustomTabsServiceConnection)
                mCustomTabsServiceConnection = object : CustomTabsServiceConnection() {
                    override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
                        this@SplashActivityj.customTabsClient = customTabsClient
                        customTabsClient.warmup(0)
                        customTabsSession = customTabsClient.newSession(null)
                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        this@SplashActivityj.customTabsClient = null
                    }

                }
                try {
                    // Binding finishes later through the callback above, so the builder gets
                    // whichever session an earlier connection stored.
                    CustomTabsClient.bindCustomTabsService(this@SplashActivityj, "com.android.chrome", mCustomTabsServiceConnection)
                    val customTabsIntentBuilder = CustomTabsIntent.Builder(customTabsSession)
                    customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(this@SplashActivityj, R.color.colorPrimary))
                    customTabsIntentBuilder.setShowTitle(true)
                    customTabsIntent = customTabsIntentBuilder.build()
                    customTabsIntent.launchUrl(this@SplashActivityj, Uri.parse(span.url))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }


    /**
     * Parses with legacy mode on API 24 and later and with the one-argument call below that. The
     * result is copied into a SpannableStringBuilder so its URLSpans can be replaced.
     */
    protected fun setHtmlText(text: TextView, html: String) {
        val sequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        else
            Html.fromHtml(html)

        val strBuilder = SpannableStringBuilder(sequence)
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeSpanClickable(strBuilder, span)
        }
        text.text = strBuilder
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onPause() {
        super.onPause()
        waitJob?.cancel()
        isPaused = true

    }

    override fun onResume() {
        super.onResume()
        btnAccept.isClickable = true
        isPaused = false
        // waitJob stays null until the countdown first starts, so resuming on the accept screen
        // restarts nothing. A job that has finished is not cancelled and is left alone.
        val job = waitJob
        if (job != null) {
            // Restart the countdown that onPause cancelled
            if (job.isCancelled) {
                waitForAWhile()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Custom Tabs binding, if a link was ever tapped, when the activity is
        // destroyed.
        if (::mCustomTabsServiceConnection.isInitialized) unbindService(mCustomTabsServiceConnection)
    }
}
