/*
 * Acts both as a SupportSQLiteOpenHelper factory and as an activity result callback. As a factory,
 * it copies the name and callback of each configuration into a new one that is kept in the
 * no-backup directory and built by the framework factory. As a callback, it requires the context
 * to be a DetailActivity.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.gate.handlers.UiTask

class DatabaseHelperFactory(private val context: Context) : SupportSQLiteOpenHelper.Factory,
    ActivityResultCallback<ActivityResult> {

    // Opens the database in the no-backup directory, allowing data loss on recovery
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val callback = configuration.callback
        val name = configuration.name
        // The no-backup option needs a database name, so a null or empty name is rejected with
        // IllegalArgumentException before any configuration is built.
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(name)
                .callback(callback)
                .noBackupDirectory(true)
                .allowDataLossOnRecovery(true)
                .build()
        )
    }

    override fun onActivityResult(result: ActivityResult) {
        val activity = context as DetailActivity
        // A result code of -1 posts UiTask with mode 2 to the root layout, so it runs on the UI
        // thread after the current message; any other code sets adCallback to null.
        if (result.resultCode == -1) {
            activity.binding.rootLayout.post(UiTask(activity, 2))
        } else {
            activity.adCallback = null
        }
    }
}
