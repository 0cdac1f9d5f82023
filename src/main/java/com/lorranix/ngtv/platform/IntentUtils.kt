/*
 * Gives the Uri to open for a VIEW intent. A Uri that is not a content Uri passes through
 * unchanged. A content Uri is swapped for a file Uri when its provider's DATA column gives a path.
 */
package com.lorranix.ngtv.platform

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.lorranix.util.toFileUri

object IntentUtils {

    /**
     * The file a VIEW intent opens: its data Uri, or the file's own Uri when a content provider
     * tells the file's path. Null when the intent has no data.
     */
    @JvmStatic
    fun resolveUri(intent: Intent, context: Context): Uri? {
        val uri = intent.data ?: return null
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            // getColumnIndex gives -1 when the provider has no DATA column. That, a null cursor,
            // an empty cursor or a null path all fall through to the content Uri.
            if (it.moveToFirst() && column >= 0 && !it.isNull(column)) return it.getString(column).toFileUri()
        }
        return uri
    }
}
