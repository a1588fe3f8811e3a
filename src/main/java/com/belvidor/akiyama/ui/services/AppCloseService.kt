package com.belvidor.akiyama.ui.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started with the home screen; lives as long as the app's task and ends itself when the task is
 * removed (the app is closed from the recents list).
 */
class AppCloseService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }
}
