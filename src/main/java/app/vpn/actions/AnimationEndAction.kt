package app.vpn.actions

import android.view.View

/** End action of the sticky bar's fade-out (kind 6, ScrollBarListener): the faded bar is hidden. */
class AnimationEndAction(private val kind: Int, private val owner: Any, private val view: View) : Runnable {
    override fun run() {
        view.visibility = View.GONE
    }
}
