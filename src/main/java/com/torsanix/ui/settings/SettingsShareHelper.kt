/*
 * Turns a file into a content URI through FileProvider and offers it to other apps in a chooser. A
 * failure at either step is reported with a toast instead of being thrown.
 */
package com.torsanix.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.preference.PreferenceFragmentCompat
import com.torsanix.R
import java.io.File

/**
 * Tiny helper that packages a [File] behind a [FileProvider] URI and fires
 * an ACTION_SEND intent.
 */
internal object SettingsShareHelper {

    /**
     * Share [file] via the system sheet. [chooserTitle] is shown above the
     * destination list; [subject] is set as the intent subject.
     */
    fun shareFile(
        fragment: PreferenceFragmentCompat,
        context: Context,
        file: File,
        chooserTitle: String,
        subject: String
    ) {
        // This authority must match a FileProvider declared for the app, and the file must lie
        // under that provider's configured paths; otherwise getUriForFile throws.
        val authority = context.packageName + ".fileprovider"
        val uri: Uri = runCatching {
            FileProvider.getUriForFile(context, authority, file)
        }.getOrElse { err ->
            Toast.makeText(
                context,
                context.getString(R.string.settings_cannot_share_log, err.message),
                Toast.LENGTH_LONG
            ).show()
            // Returns from shareFile itself, so no intent is built when no URI could be made.
            return
        }

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // Lets the chosen app read the URI without holding a storage permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        runCatching {
            fragment.startActivity(Intent.createChooser(intent, chooserTitle))
        }.onFailure {
            // Reached when starting the chooser throws.
            Toast.makeText(context, R.string.settings_no_share_target, Toast.LENGTH_SHORT).show()
        }
    }
}
