/*
 * Gson type token that keeps the Map<String, String> type argument at runtime.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
