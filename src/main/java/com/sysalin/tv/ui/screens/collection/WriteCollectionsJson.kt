/*
 * Saves a JSON string as a file in the shared Downloads collection through MediaStore, deleting
 * any entry with the same name before inserting the new one.
 */
package com.sysalin.tv.ui.screens.collection

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore

internal class WriteCollectionsJson(
    private val context: Context,
    private val json: String,
) {
    fun write() {
        val resolver = context.contentResolver
        val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        // Replace any earlier export with the same file name.
        val where = "${MediaStore.Downloads.DISPLAY_NAME} = ?"
        resolver.delete(collection, where, arrayOf("sysalin-collections.json"))

        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, "sysalin-collections.json")
            put(MediaStore.Downloads.MIME_TYPE, "application/json")
        }
        // If the insert yields no URI, the method returns without writing anything.
        val uri = resolver.insert(collection, values) ?: return
        // The text is written as UTF-8 bytes and use closes the stream; a null stream skips the
        // write.
        resolver.openOutputStream(uri)?.use { stream ->
            stream.write(json.toByteArray(Charsets.UTF_8))
        }
    }
}
