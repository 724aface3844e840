/*
 * Shows or hides a bar when a scroll view crosses a scroll threshold. The activity's
 * vpnToggleRequested flag records whether the bar is currently shown. The flag is checked before
 * anything happens, so each crossing starts one fade instead of restarting it on every scroll
 * event.
 */
package app.vpn.tasks;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.vpn.actions.AnimationEndAction;

import com.norvalor.vpn.MainActivity;

public final class ScrollBarListener implements ViewTreeObserver.OnScrollChangedListener {
    public final MainActivity activity;
    public final LinearLayout bar;
    public final ScrollView scrollView;
    public final int scrollThreshold;

    public ScrollBarListener(ScrollView scrollView, int i, MainActivity mainActivity, LinearLayout linearLayout) {
        this.scrollView = scrollView;
        this.scrollThreshold = i;
        this.activity = mainActivity;
        this.bar = linearLayout;
    }

    @Override
    public final void onScrollChanged() {
        ScrollView scrollView = this.scrollView;
        int threshold = this.scrollThreshold;
        MainActivity mainActivity = this.activity;
        LinearLayout bar = this.bar;
        // The comparison is strict: with a threshold of 100, the bar shows at scrollY 101 and
        // counts as hidden at exactly 100.
        boolean pastThreshold = scrollView.getScrollY() > threshold;
        if (pastThreshold && !mainActivity.vpnToggleRequested) {
            mainActivity.vpnToggleRequested = true;
            mainActivity.updateStatusBar();
            // Cancelling first stops a running fade-out, so its end action does not run after this
            // fade-in has started.
            bar.animate().cancel();
            bar.setVisibility(0);
            // Alpha is reset to 0 so the fade always starts from invisible, even when a fade-out
            // was cut off partway.
            bar.setAlpha(0.0f);
            bar.animate().alpha(1.0f).setDuration(200L).start();
            return;
        }
        if (!pastThreshold && mainActivity.vpnToggleRequested) {
            mainActivity.vpnToggleRequested = false;
            bar.animate().cancel();
            // The end action receives the activity and the bar, and it runs only if this fade
            // finishes without being cancelled.
            bar.animate().alpha(0.0f).setDuration(150L).withEndAction(new AnimationEndAction(6, mainActivity, bar)).start();
        }
    }
}
