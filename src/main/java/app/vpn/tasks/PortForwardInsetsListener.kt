/*
 * Lays out the port-forward screen around system-bar and display-cutout insets. It pads the root
 * sideways and grows the toolbar by the top inset less 32 pixels. It also lifts the recycler
 * list's padding and the add button's margin by the bottom inset. It returns CONSUMED, so the
 * insets are not passed on to child views.
 */
package app.vpn.tasks

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.norvalor.vpn.PortForwardActivity

internal class PortForwardInsetsListener(
    private val activity: PortForwardActivity,
    private val toolbarHeight: Int,
    private val recyclerBottomPadding: Int,
    private val fabBottomMargin: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val mask = WindowInsetsCompat.Type.systemBars() or
            WindowInsetsCompat.Type.displayCutout()
        val barsInsets = insets.getInsets(mask)
        // Example: an 80px top inset gives 48px extra toolbar height, and any top inset under 32
        // gives 0.
        val topPadding = (barsInsets.top - 32).coerceAtLeast(0)
        val binding = activity.binding
        binding.root.updatePadding(left = barsInsets.left, right = barsInsets.right)
        // A toolbarHeight of zero or less falls back to the dimension from the theme attribute.
        val baseToolbarHeight = if (toolbarHeight > 0) {
            toolbarHeight
        } else {
            // Theme attribute that supplies the fallback toolbar height
            val fallbackHeight = TypedValue().apply {
                activity.theme.resolveAttribute(2130903045, this, true)
            }
            TypedValue.complexToDimensionPixelSize(fallbackHeight.data, activity.resources.displayMetrics)
        }
        // Height and top padding grow by the same amount, so the toolbar's content keeps its base
        // height below the bars.
        binding.topAppBar.updateLayoutParams { height = baseToolbarHeight + topPadding }
        binding.topAppBar.updatePadding(top = topPadding)
        binding.appsRecyclerView.updatePadding(bottom = recyclerBottomPadding + barsInsets.bottom)
        binding.addForwardButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = fabBottomMargin + barsInsets.bottom
        }
        return WindowInsetsCompat.CONSUMED
    }
}
