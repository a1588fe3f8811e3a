/*
 * Gson type token for deserializing into Map<String, String>.
 */
package com.belvidor.akiyama.ui.activities.player

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
