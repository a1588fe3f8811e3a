/*
 * Fits a bottom sheet to the system window insets. While the sheet is shown, its top, left and
 * right margins follow the fitted insets, and a colored view fills the top inset area above it.
 * The listener keeps its working state on the owning SheetContainer: insetRect, tempRect and
 * topInsetView are created lazily and reused across calls. When that top view is in use and
 * keepTopInset is false, the top inset passed on to the view is zeroed so it is not applied twice.
 * A second handler answers each failure with replacement data.
 */
package app.util3

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import sheet.SheetContainer
import androidx.appcompat.widget.ViewUtils
import failure.Failure
import failure.FailureHandler

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class BottomSheetInsetsListener(
    private val owner: SheetContainer
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        var newInsets = insets
        val originalTopInset = newInsets.systemWindowInsetTop
        var newTopInset = originalTopInset
        // Set only when a topInsetView exists while the sheet is shown; it decides that view's
        // visibility and whether the top inset is cleared.
        var topInsetCompatSet = false
        val sheet = owner.sheetView

        // If window insets is compatible with marginLayout, adjust the margin
        if (sheet != null && sheet.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val sheetMarginLayout = sheet.getLayoutParams() as ViewGroup.MarginLayoutParams
            var paramsChanged = false
            if (sheet.isShown()) {
                // Both rects are allocated together, so tempRect is non-null whenever insetRect
                // is.
                if (owner.insetRect == null) {
                    owner.insetRect = Rect()
                    owner.tempRect = Rect()
                }

                val inset = owner.insetRect!!
                val tempRect = owner.tempRect!!
                // Kotlin's indexed assignment calls Rect.set(left, top, right, bottom), with the
                // value after "=" as bottom.
                inset[newInsets.systemWindowInsetLeft, newInsets.systemWindowInsetTop, newInsets.systemWindowInsetRight] =
                    newInsets.systemWindowInsetBottom

                // The container fits the raw insets; afterwards inset holds the values used as the
                // sheet's margins.
                ViewUtils.computeFitSystemWindows(owner.container, inset, tempRect)

                val newTopMargin: Int = inset.top
                val newLeftMargin: Int = inset.left
                val newRightMargin: Int = inset.right
                // Root insets are null while the container is not attached, so the side padding
                // then falls back to 0.
                val insets = ViewCompat.getRootWindowInsets(owner.container)

                val newLeftPadding = insets?.systemWindowInsetLeft ?: 0
                val newRightPadding = insets?.systemWindowInsetRight ?: 0

                // Layout params are reassigned only when a margin really changed.
                if (sheetMarginLayout.topMargin != newTopMargin
                    || sheetMarginLayout.leftMargin != newLeftMargin
                    || sheetMarginLayout.rightMargin != newRightMargin
                ) {
                    paramsChanged = true
                    sheetMarginLayout.topMargin = newTopMargin
                    sheetMarginLayout.leftMargin = newLeftMargin
                    sheetMarginLayout.rightMargin = newRightMargin
                }

                val ctx = owner.context
                // The new view starts hidden; its visibility is decided below. Its height reads
                // topMargin, which already equals newTopMargin here.
                if (newTopMargin > 0  && owner.topInsetView == null) {
                    // If top inset with a positive value is observed and topInsetView is not
                    // available, create a topInsetView.
                    owner.topInsetView = View(ctx)
                    owner.topInsetView!!.visibility = View.GONE
                    val lp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        sheetMarginLayout.topMargin,
                        Gravity.LEFT or Gravity.TOP,
                    )
                    lp.leftMargin = newLeftPadding
                    lp.rightMargin = newRightPadding
                    // Index -1 appends it after the existing children, so it draws above them.
                    owner.container.addView(owner.topInsetView, -1, lp)
                }else if (owner.topInsetView != null){
                    // Update height, leftMargin and rightMargin of the topInsetView according
                    // to top inset.
                    val lp = (owner.topInsetView!!.layoutParams as ViewGroup.MarginLayoutParams)
                    // Only a changed height or side margin triggers a new layout; a top margin of
                    // 0 gives a zero-height view that is kept.
                    if (lp.height != sheetMarginLayout.topMargin
                        || lp.leftMargin != newLeftPadding
                        || lp.rightMargin != newRightPadding
                    ) {
                        lp.height = sheetMarginLayout.topMargin
                        lp.leftMargin = newLeftPadding
                        lp.rightMargin = newRightPadding
                        owner.topInsetView!!.layoutParams = lp
                    }
                }

                if (owner.topInsetView != null) {
                    topInsetCompatSet = true
                    // The color is picked only while the view is not yet visible, so a visible
                    // view is not recolored when the light-status-bar flag changes.
                    if (owner.topInsetView!!.visibility != View.VISIBLE) {
                        // The view is shown further below; set the background color
                        // according to the light status bar flag.
                        val isLightStatusBar: Boolean =
                            (ViewCompat.getWindowSystemUiVisibility(owner.topInsetView!!)
                                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                        owner.topInsetView!!.setBackgroundColor(
                            if (isLightStatusBar)
                                ContextCompat.getColor(ctx, 2131099654)
                            else
                                ContextCompat.getColor(ctx, 2131099653)
                        )
                    }
                }

                if (!owner.keepTopInset && topInsetCompatSet) {
                    // Clear top inset if not keeping top inset
                    newTopInset = 0
                }
            } else if (sheetMarginLayout.topMargin != 0) {
                // With the sheet hidden only the top margin is reset; left and right margins keep
                // their values, and the top view is hidden below.
                paramsChanged = true
                sheetMarginLayout.topMargin = 0
            }

            if (paramsChanged) {
                sheet.setLayoutParams(sheetMarginLayout)
            }
        }

        // Runs even without a sheet, so a leftover top view is hidden then.
        owner.topInsetView?.visibility = if (topInsetCompatSet) View.VISIBLE else View.GONE

        // If new top inset is different than old top inset, set the new top inset to the insets.
        if (originalTopInset != newTopInset) {
            val left: Int = newInsets.systemWindowInsetLeft
            val right: Int = newInsets.systemWindowInsetRight
            val bottom: Int = newInsets.systemWindowInsetBottom

            val builder = WindowInsetsCompat.Builder(newInsets)

            builder.setSystemWindowInsets(Insets.of(left, newTopInset, right, bottom))
            newInsets = builder.build()
        }

        // Hands the possibly changed insets on to the view's default handling.
        return ViewCompat.onApplyWindowInsets(v, newInsets)
    }
}

// Answers every failure with the data built by produceNewData.
class ReplaceDataHandler<T>(
    private val produceNewData: (Failure) -> T
) : FailureHandler<T> {
    override fun handle(failure: Failure): T = produceNewData(failure)
}
