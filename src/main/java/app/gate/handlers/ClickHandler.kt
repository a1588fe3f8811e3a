/*
 * Runs one of several click actions chosen by kind, casting target to the screen type that kind
 * expects; a mismatched target throws ClassCastException. Kind 0 starts the startup gate: it shows
 * an HTML ad page in the WebView, starts a five-second GateCountdownTimer and sends a
 * session-start request on a background thread through SessionStartTask. The timer's finish sets
 * verificationReady and calls verifySession. The request's completion calls verifySession again
 * only if that flag is already set. The other kinds close the downloads search, toggle the detail
 * screen's isFetchingDetails mode, dismiss a dialog, or install or remove the stored API key on
 * the TV settings screen.
 */
package app.gate.handlers

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Kinds 0 to 3 each have their own branch, and every other value falls to the TV settings branch,
 * so target must be a TvSettingsActivity for any kind above 3.
 */
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as InitialGateActivity
                activity.binding.loadingIndicator.visibility = View.GONE
                activity.binding.webContainer.visibility = View.VISIBLE
                activity.finishBlocked = true

                // The page loads external scripts, so JavaScript and DOM storage are switched on;
                // wide viewport with overview mode lets the page scale to the WebView's width.
                with(activity.binding.webView.settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                    loadWithOverviewMode = true
                    useWideViewPort = true
                }
                // trimIndent removes the shared leading indentation; the body is a dark,
                // full-height flex column that centres the link and the script-filled ad slots.
                val adHtml = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    body {
                        margin: 0; padding: 0; background-color: #09090B;
                        display: flex; flex-direction: column; justify-content: center; align-items: center;
                        height: 100vh;
                        width: 100vw;
                        overflow-x: hidden;
                        overflow-y: auto;
                    }
                </style>
            </head>
            <body>
                <a href="https://www.effectivecpmnetwork.com/YOUR_LINK_ID?key=YOUR_DIRECT_LINK_KEY" style="display: block; width: 80%; max-width: 300px; padding: 12px; margin: 15px auto; background-color: #005C53; color: white; text-align: center; font-family: sans-serif; font-weight: bold; text-decoration: none; border-radius: 8px;">¡Apóyanos Directamente Aquí!</a>

                <script async="async" data-cfasync="false" src="https://YOUR_PLACEMENT_HOST.profitablecpmratenetwork.com/YOUR_NATIVE_AD_KEY/invoke.js"></script>
                <div id="container-YOUR_NATIVE_AD_KEY"></div>
                <script src="https://YOUR_SOCIAL_BAR_HOST.profitablecpmratenetwork.com/YOUR_SOCIAL_BAR_KEY.js"></script>
                
                <script type="text/javascript">
                  atOptions = {
                    'key' : 'YOUR_BANNER_KEY',
                    'format' : 'iframe',
                    'height' : 600,
                    'width' : 160,
                    'params' : {}
                  };
                </script>
                <script type="text/javascript" src="https://www.highperformanceformat.com/YOUR_BANNER_KEY/invoke.js"></script>
            </body>
            </html>
        """.trimIndent()

                // Loading the inline HTML with an https base URL gives the page that origin
                // instead of a blank one, so its scripts run as if served from that host; no
                // history URL is kept.
                activity.binding.webView.loadDataWithBaseURL("https://www.profitablecpmratenetwork.com", adHtml, "text/html", "UTF-8", null)
                activity.binding.webView.webViewClient = GateWebViewClient(activity)

                // The label starts at "5" to match the timer's 5000 ms length, because the first
                // onTick replaces it only after the timer has started.
                val secondsText = activity.getString(R.string.gate_countdown_suffix, "5")
                activity.binding.continueButton.text = secondsText

                GateCountdownTimer(activity).start()

                // The path is appended directly, so the base URL must end with a slash for the
                // request URL to be valid.
                val baseUrl = ApiConfig.getBaseUrl()
                val client = AuthenticatedApiClient.create(activity)
                // The request body is the JSON object {"purpose":"startup_gate"}, sent as UTF-8
                // JSON.
                val json = JSONObject().apply { put("purpose", "startup_gate") }

                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = json.toString().toRequestBody(mediaType)

                val request = Request.Builder()
                    .url("${baseUrl}api/v1/ads/session/start")
                    .post(body)
                    .build()

                // execute() blocks and Android rejects network calls on the main thread, so the
                // call runs on its own thread; SessionStartTask posts the result back with
                // runOnUiThread.
                Thread(SessionStartTask(client, request, activity)).start()
            }
            1 -> {
                val fragment = target as DownloadsFragment
                // Each binding!! throws if the fragment's view has already been destroyed; the
                // text is cleared before the field is hidden, so a later search starts empty.
                fragment.binding!!.searchText.text.clear()
                fragment.binding!!.searchText.visibility = View.GONE
                fragment.binding!!.clearButton.visibility = View.GONE
                fragment.binding!!.recyclerView.visibility = View.VISIBLE
                fragment.binding!!.searchButton.visibility = View.VISIBLE

                // Close the keyboard automatically when hiding the field
                val imm = fragment.requireActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                // The search field's window token is used, so the keyboard is closed for the
                // window that holds the field that has just been hidden.
                imm.hideSoftInputFromWindow(fragment.binding!!.searchText.windowToken, 0)
            }
            2 -> {
                val activity = target as DetailActivity
                // Sub and raw are switched off on every click, including the one that turns this
                // mode off.
                activity.hideOptionsPanel()

                // Turn off the other modes first
                if (activity.viewModel.subSelectedLive.value == true) {
                    // Sub and raw are only switched off when their live value is exactly true;
                    // null or false leaves the view model untouched.
                    activity.viewModel.setSubSelected(false)
                }
                if (activity.viewModel.rawSelectedLive.value == true) {
                    activity.viewModel.setRawSelected(false)
                }

                // The toggle flips the current value, so two clicks in a row restore the starting
                // mode.
                activity.isFetchingDetails = !activity.isFetchingDetails

                // Tint the icon depending on state
                val tintColorId = if (activity.isFetchingDetails) R.color.bright_primary else R.color.background
                // The avatar is tinted bright_primary while the mode is on and background while it
                // is off, which makes it blend in.
                activity.binding.avatarImage.setColorFilter(ContextCompat.getColor(activity, tintColorId))

                // Message indicating status
                if (activity.isFetchingDetails) {
                    activity.showToast(activity.getString(R.string.telemetry_active))
                } else {
                    activity.showToast(activity.getString(R.string.telemetry_inactive))
                }
            }
            3 -> {
                (target as AlertDialog).dismiss()
            }
            else -> {
                val activity = target as TvSettingsActivity

                // A non-empty stored key makes this button act as uninstall: it clears the key,
                // sets the plugin flag to false and empties the input field.
                if (Prefs.getDeepgramApiKey().isNotEmpty()) {
                    Prefs.setDeepgramApiKey("")
                    Prefs.setAiPluginInstalled(false)

                    activity.binding.etTvDeepgramApiKey.setText("")

                    TvSettingsActivity.updateDeepgramIcon(activity)

                    Toast.makeText(activity, activity.getString(R.string.settings_deepgram_uninstalled), Toast.LENGTH_SHORT).show()
                } else {
                    // The input is trimmed before the check, so whitespace-only text shows the
                    // warning and saves nothing, and "  abc " is stored as "abc".
                    val inputKey = activity.binding.etTvDeepgramApiKey.text.toString().trim()
                    if (inputKey.isNotEmpty()) {

                        Prefs.setDeepgramApiKey(inputKey)
                        Prefs.setAiPluginInstalled(true)

                        TvSettingsActivity.updateDeepgramIcon(activity)

                        // The safe cast means the keyboard is hidden only if the input method
                        // service is returned; saving the key does not depend on it.
                        val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(activity.binding.etTvDeepgramApiKey.windowToken, 0)

                        Toast.makeText(activity, activity.getString(R.string.settings_deepgram_installed), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.settings_input_warning), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
