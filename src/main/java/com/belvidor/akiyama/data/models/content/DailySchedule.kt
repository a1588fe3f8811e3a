/*
 * Pairs a day name with its anime list, made Parcelable through the Parcelize plugin.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DailySchedule(
    val dayName: String,
    val animes: List<ScheduleAnime>
) : Parcelable
