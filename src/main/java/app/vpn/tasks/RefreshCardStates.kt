/*
 * Loads the account name, then walks the server list and favorites list, restyling every tagged
 * MaterialCardView from activity state: autoConnectEnabled, userName, connectingRegion,
 * connecting, connectionStarted, activeRegion and availableRegions. Each card first gets its tick
 * visibility and a connection state, which picks stroke, background, elevation and server-name
 * text color. The bolt, tick and bookmark tints are then copied from that text color, so the state
 * styling must run before them.
 */
package app.vpn.tasks

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.google.android.material.card.MaterialCardView

/**
 * Rebinds all region-card visual state: selection tick, card stroke/elevation, and the bookmark button.
 */
internal suspend fun MainActivity.refreshCardStates() {
    loadAccountName()
    // Checked after the suspending load because the activity may have finished while it ran; in
    // that case no view is touched.
    if (isFinishing || isDestroyed) return

    val root = binding.serverList
    val favoritesRoot = binding.favoritesList
    // Both containers get identical treatment, so a region shown in each is styled twice, once per
    // card.
    for (parent in listOf(root, favoritesRoot)) {
        for (i in 0 until parent.childCount) {
            // Children that are not MaterialCardView, or whose tag is not a String, are skipped;
            // the tag is the region key compared against the activity's state fields.
            val card = parent.getChildAt(i) as? MaterialCardView ?: continue
            val tag = card.tag as? String ?: continue
            val tick = card.findViewById<android.widget.ImageView>(R.id.cradioChecked)
            // Case-sensitive match: with userName "X", tag "X" and auto-connect on, the tick
            // shows; turning auto-connect off or leaving userName empty hides it, and the fastest
            // card never shows it.
            val isSelectedForAutoConnect = tag != "__NORVALOR_FASTEST__" &&
                autoConnectEnabled &&
                userName.isNotEmpty() &&
                tag == userName
            // Throws if a card lacks the cradioChecked view.
            tick!!.visibility = if (isSelectedForAutoConnect) View.VISIBLE else View.GONE

            // CONNECTING is tested first, so a card that is both the connecting and the active
            // region shows as connecting.
            val cardState = when {
                connectingRegion == tag && connecting -> ConnectionState.CONNECTING
                connectionStarted && activeRegion == tag -> ConnectionState.ACTIVE
                else -> ConnectionState.IDLE
            }
            val serverText = card.findViewById<TextView>(R.id.tvServerName)
            // Styling follows the declaration order of ConnectionState
            when (cardState.ordinal) {
                0 -> {
                    card.strokeWidth = dpToPx(2f)
                    card.strokeColor = ContextCompat.getColor(this@refreshCardStates, R.color.strokeIdle)
                    card.setCardBackgroundColor(ContextCompat.getColor(this@refreshCardStates, R.color.cardBackgroundIdle))
                    card.cardElevation = dpToPx(2f).toFloat()
                    serverText.setTextColor(ContextCompat.getColor(this@refreshCardStates, R.color.textPrimary))
                }
                1 -> {
                    card.strokeWidth = dpToPx(3f)
                    card.strokeColor = ContextCompat.getColor(this@refreshCardStates, R.color.strokeActive)
                    card.setCardBackgroundColor(ContextCompat.getColor(this@refreshCardStates, R.color.cardBackgroundIdle))
                    card.cardElevation = dpToPx(4f).toFloat()
                    serverText.setTextColor(ContextCompat.getColor(this@refreshCardStates, R.color.textPrimary))
                }
                2 -> {
                    card.strokeWidth = dpToPx(3f)
                    card.strokeColor = ContextCompat.getColor(this@refreshCardStates, R.color.strokeConnecting)
                    card.setCardBackgroundColor(ContextCompat.getColor(this@refreshCardStates, R.color.cardBackgroundConnecting))
                    card.cardElevation = dpToPx(10f).toFloat()
                    serverText.setTextColor(ContextCompat.getColor(this@refreshCardStates, R.color.textOnAccent))
                }
            }
            val bolt = card.findViewById<android.widget.ImageView>(R.id.cradioBolt)
            // Hidden bolts keep their tint; a visible bolt follows the text color only on the
            // fastest card and is cleared to the drawable's own colors elsewhere.
            if (bolt!!.visibility == View.VISIBLE) {
                if (card.tag == "__NORVALOR_FASTEST__") {
                    bolt.imageTintList = ColorStateList.valueOf(serverText.currentTextColor)
                } else {
                    bolt.imageTintList = null
                }
            }
            // Same view as the tick above, so it is tinted only when the auto-connect selection
            // made it visible.
            val check = card.findViewById<android.widget.ImageView>(R.id.cradioChecked)
            if (check!!.visibility == View.VISIBLE) {
                check.imageTintList = ColorStateList.valueOf(serverText.currentTextColor)
            }

            val favBtn = card.findViewById<ImageButton>(R.id.btnToggleFavorite)
            // Cards without a bookmark button are left alone.
            if (favBtn != null) {
                if (tag == "__NORVALOR_FASTEST__") {
                    favBtn.visibility = View.GONE
                } else {
                    favBtn.visibility = View.VISIBLE
                    // Matching ignores case, e.g. tag "de" with "DE" in availableRegions gives the
                    // filled icon and the remove description.
                    val saved = !tag.isBlank() &&
                        tag != "__NORVALOR_FASTEST__" &&
                        availableRegions.any { it.equals(tag, ignoreCase = true) }
                    favBtn.setImageResource(if (saved) R.drawable.ic_bookmark else R.drawable.ic_bookmark_border)
                    favBtn.contentDescription = getString(
                        if (saved) R.string.bookmark_remove else R.string.bookmark_add
                    )
                    // Looks up the same server-name view again, so the bookmark tint tracks the
                    // state's text color.
                    val favTint = card.findViewById<TextView>(R.id.tvServerName)
                    favBtn.imageTintList = ColorStateList.valueOf(favTint.currentTextColor)
                }
            }
        }
    }
}
