package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.data.remote.api.SupportersApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/** A supporter of the app, with the note they left (if any). */
data class SupporterMember(
    val key: String,
    val name: String,
    val message: String?,
)

/** The supporters and the page where one can donate. */
data class Supporters(
    val members: List<SupporterMember>,
    val donationsUrl: String?,
)

@Singleton
class SupportersRepository @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val supportersApi: SupportersApi,
) {
    /** The supporters in the server's order. Fails on an HTTP error or an unreadable answer. */
    suspend fun getSupporters(): Result<Supporters> = runCatching {
        val response = supportersApi.getSupporters()
        check(response.isSuccessful) { "Supporters request failed (HTTP ${response.code()})" }
        val json = JSONObject(checkNotNull(response.body()).string())
        val list = json.optJSONArray("supporters")
        val members = (0 until (list?.length() ?: 0)).mapNotNull { index ->
            val item = list!!.getJSONObject(index)
            val name = item.optString("name").takeIf { it.isNotBlank() } ?: return@mapNotNull null
            SupporterMember(
                key = item.optString("id").ifBlank { "$index:$name" },
                name = name,
                message = item.optString("message").takeIf { it.isNotBlank() }
            )
        }
        Supporters(members, json.optString("donations_url").takeIf { it.isNotBlank() })
    }
}
