/*
 * Lists theme rows in a RecyclerView, optionally led by one native ad row; adRows (0 or 1) shifts
 * every position, and view types are layout ids, so onCreateViewHolder inflates the type directly.
 * A tap passes the row's model to onThemeClick, and selection is left to the caller.
 */
package com.mireno.banglakeyboard.inc.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mireno.banglakeyboard.inc.Modelsj.ThemeModelsj
import com.thuglife.bangla.keyboard.R

import kotlinx.android.synthetic.main.item_native_ad.view.*
import kotlinx.android.synthetic.main.item_theme.view.*

/** The theme rows, led by one native ad row when the ad is shown. */
class ThemesAdapter(private val nativeAdId: String, private val onThemeClick: (ThemeModelsj) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var adRows = 0
    private var themes = ArrayList<ThemeModelsj>()

    fun setThemes(showAd: Boolean, themes: ArrayList<ThemeModelsj>) {
        adRows = if (showAd) 1 else 0
        this.themes = themes
        notifyDataSetChanged()
    }

    override fun getItemCount() = adRows + themes.size

    // With the ad shown, position 0 is the ad and position 3 binds themes[2].
    override fun getItemViewType(position: Int) = if (position < adRows) R.layout.item_native_ad else R.layout.item_theme

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Only the ad layout's root is a UnifiedNativeAdView; each such holder starts its own
        // load, which fills the headline when the ad arrives.
        if (view is UnifiedNativeAdView) {
            AdLoader.Builder(parent.context, nativeAdId).forUnifiedNativeAd { ad ->
                view.tvHeadline.text = ad.headline
                view.setNativeAd(ad)
            }.build().loadAd(AdRequest.Builder().build())
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The ad row is filled by its loader, not here.
        if (position < adRows) return
        val theme = themes[position - adRows]
        holder.itemView.apply {
            ivTheme.setImageResource(theme.getimage_resouce())
            rbSelected.isChecked = theme.getBoolean_selected()
            setOnClickListener { onThemeClick(theme) }
        }
    }
}
