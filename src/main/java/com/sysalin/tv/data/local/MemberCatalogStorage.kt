package com.sysalin.tv.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The member catalogs (avatars, profile backgrounds) as last read from the server, kept on the device by name. */
@Singleton
class MemberCatalogStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val directory: File get() = File(context.filesDir, "member_catalogs")

    /** The catalog kept under [name]; null when none is. */
    suspend fun read(name: String): String? = withContext(Dispatchers.IO) {
        File(directory, name).takeIf { it.isFile }?.readText()
    }

    suspend fun write(name: String, json: String) = withContext(Dispatchers.IO) {
        directory.mkdirs()
        File(directory, name).writeText(json)
    }
}
