/*
 * Pairs a user's display name with the URL of their avatar.
 */
package com.belvidor.akiyama.ui.common

data class UserProfile(
    val name: String,
    val avatarUrl: String
)
