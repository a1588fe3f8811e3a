/*
 * Resolves the AniList GraphQL host and then google.com, each lookup in its own try, so a failure
 * of one never stops the other.
 */
package com.belvidor.akiyama.ui.activities.detail

import java.net.InetAddress

internal suspend fun networkDiagnostics() {
  try {
    val addrs: Array<InetAddress> = InetAddress.getAllByName("graphql.anilist.co")
    addrs.joinToString { it.hostAddress }
  } catch (e: Exception) {
  }
  try {
    val addrs: Array<InetAddress> = InetAddress.getAllByName("google.com")
    addrs.joinToString { it.hostAddress }
  } catch (e: Exception) {
  }
}
