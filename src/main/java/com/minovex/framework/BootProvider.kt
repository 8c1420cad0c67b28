package com.minovex.framework

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import boot.BootInstaller

/**
 * Declared in the manifest, so Android creates it after Application.attachBaseContext and before
 * Application.onCreate. A process started without the app's providers (for example a restricted
 * backup process) never sets [created], and App.onCreate then skips the start work. It serves no
 * data.
 */
class BootProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        created = BootInstaller.isInstalled
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @Volatile
        @JvmStatic
        var created = false
            private set
    }
}
