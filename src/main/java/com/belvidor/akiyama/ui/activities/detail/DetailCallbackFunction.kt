/*
 * Acts as a one-argument callback whose mode decides both how the argument is cast and which
 * screen handles it. Mode 0 opens an Episode in DetailActivity, mode 1 passes MainScreenContent to
 * HomeFragment, and any other value shows an episode-info dialog in HomeTvFragment for a
 * WatchProgress. A wrong argument or owner type for the mode throws ClassCastException. In the
 * dialog, Cancel goes to MultiActionClickListener with mode 3, and OK goes to
 * ContinueWatchingClickListener, which also receives the dialog.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import app.tasks.MultiActionClickListener
import app.tv.home.ContinueWatchingClickListener
import app.tv.home.HomeTvFragment

class DetailCallbackFunction(
    private val owner: Any,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // DetailActivity: Open episode
                val episode = p1 as Episode
                (owner as DetailActivity).openEpisode(episode)
            }
            1 -> {
                // HomeFragment: Open content
                val content = p1 as MainScreenContent
                (owner as HomeFragment).onContentClicked(content)
            }
            else -> {
                // HomeTvFragment: Show episode info dialog
                val progress = p1 as WatchProgress
                val fragment = owner as HomeTvFragment
                val dialog = Dialog(fragment.requireContext(), R.style.TvLevelSelectDialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_episode_info)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The dialog is 55% of the screen width, so 1920 px gives 1056 px, while its
                // height wraps the content.
                dialog.window?.setLayout((fragment.resources.displayMetrics.widthPixels * 0.55).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

                val tvInfo = dialog.findViewById<TextView>(R.id.tv_info)
                val btnCancel = dialog.findViewById<View>(R.id.btn_cancel)
                val btnOk = dialog.findViewById<View>(R.id.btn_ok)

                // A missing anime title falls back to the app_error string, so the dialog still
                // has text to format.
                val animeTitle = progress.animeTitle ?: fragment.getString(R.string.app_error)
                val episodeTitleRaw = progress.episodeTitle ?: ""
                // A title that already starts with Episodio or Episode, in any letter case, is
                // kept. Anything else, including the empty string used for a null title, is
                // formatted with dialog_episode_prefix.
                val episodeTitle = if (episodeTitleRaw.startsWith("Episodio", true) || episodeTitleRaw.startsWith("Episode", true)) episodeTitleRaw else fragment.getString(R.string.dialog_episode_prefix, episodeTitleRaw)
                val infoText = fragment.getString(R.string.dialog_media_info, animeTitle, episodeTitle)
                // The info string is parsed as HTML in legacy mode, so markup in dialog_media_info
                // is rendered and not shown as literal text.
                tvInfo?.text = Html.fromHtml(infoText, Html.FROM_HTML_MODE_LEGACY)

                btnCancel.setOnClickListener(
                    MultiActionClickListener(dialog, 3)
                )
                btnOk.setOnClickListener(
                    ContinueWatchingClickListener(fragment, progress, dialog)
                )
                dialog.show()
            }
        }
    }
}
