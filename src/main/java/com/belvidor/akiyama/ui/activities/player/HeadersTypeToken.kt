/*
 * Captures the Map<String, String> type so Gson can parse header JSON.
 */
package com.belvidor.akiyama.ui.activities.player

import com.google.gson.reflect.TypeToken

class HeadersTypeToken : TypeToken<Map<String, String>>()
