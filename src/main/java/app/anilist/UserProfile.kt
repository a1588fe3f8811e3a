/*
 * Holds a user's display name and avatar URL as immutable values.
 */
package app.anilist

data class UserProfile(
    val name: String,
    val avatarUrl: String
)
