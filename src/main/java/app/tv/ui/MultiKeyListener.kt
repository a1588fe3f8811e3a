/*
 * Routes D-pad key events for two screens through one OnKeyListener, chosen by kind: 0 casts
 * target to TvSubtitleSettingsActivity and steps its speed seek bar, any other value casts it to
 * TvSearchFragment and moves focus around the search box. The cast runs on every key event, so a
 * target that doesn't match kind throws ClassCastException at the first key press. Only
 * ACTION_DOWN is acted on; key-up events return false in both branches.
 */
package app.tv.ui

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.tv.home.TvSearchFragment
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class MultiKeyListener(private val target: Any, private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        var consumed = false
        var handled: Boolean
        var manager: InputMethodManager?

        when (kind) {
            0 -> {
                val activity = target as TvSubtitleSettingsActivity
                handled = false

                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // Left and Right step speedSeek by 5 within 0..100, and the key is
                            // consumed even at a bound, e.g. at 100 Right changes nothing but
                            // focus stays on the bar.
                            if (activity.binding.speedSeek.progress > 0) {
                                val seek = activity.binding.speedSeek
                                seek.setProgress(seek.getProgress() - 5)
                            }

                            handled = true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (activity.binding.speedSeek.progress < 100) {
                                val seek = activity.binding.speedSeek
                                seek.setProgress(seek.getProgress() + 5)
                            }

                            handled = true
                        }
                        else -> {
                            handled = false
                        }
                    }

                    consumed = handled
                }

                return consumed
            }
            else -> {
                val fragment = target as TvSearchFragment
                consumed = false
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        // Up moves focus to the search navbar item. The key is consumed even when
                        // that view or the activity is missing.
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                val first = activity.findViewById<View?>(R.id.btnNavSearch)
                                if (first != null) {
                                    first.requestFocus()
                                    consumed = true
                                }
                            }

                            consumed = true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            fragment.binding.rvKeyboard.requestFocus()
                            consumed = true
                        }
                        // Center or Enter focuses the query field and asks the input method to
                        // show its keyboard; the key counts as consumed whatever happens,
                        // including when no InputMethodManager is available.
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            fragment.binding.tvSearchQuery.requestFocus()
                            val systemService: Any? = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE)

                            manager = if (systemService is InputMethodManager) systemService else null

                            // Fall back to toggling the keyboard when showing it directly fails
                            if (manager == null || manager.showSoftInput(fragment.binding.tvSearchQuery, 0)) {
                                consumed = true
                            } else {
                                // Reached only when a manager exists and showSoftInput returned
                                // false.
                                manager.toggleSoftInput(2, 0)
                                consumed = true
                            }
                        }
                    }
                }

                // Any other key code, such as Left or Right, returns false so default focus
                // handling applies.
                return consumed
            }
        }
    }
}
