package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.api.PlaybackIssueReportApi
import com.sysalin.tv.data.remote.dto.PlaybackIssueReportRequestDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlaybackIssueReportRepository @Inject constructor(
    private val api: PlaybackIssueReportApi,
) {
    /** Sends [report]; the id the server gave it, or null when it was refused or could not be sent. */
    suspend fun submit(report: PlaybackIssueReportRequestDto): String? = runCatching {
        val response = api.submitReport(report)
        response.body()?.let { it.reportId ?: it.id }?.takeIf { response.isSuccessful }
    }.getOrNull()
}
