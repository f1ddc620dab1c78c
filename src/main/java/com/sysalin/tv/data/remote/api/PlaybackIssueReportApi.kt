package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.PlaybackIssueReportRequestDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueReportResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The reports server's playback-issue function: it stores a report and answers its id. */
interface PlaybackIssueReportApi {
    @POST("functions/v1/playback-issue-reports")
    suspend fun submitReport(@Body report: PlaybackIssueReportRequestDto): Response<PlaybackIssueReportResponseDto>
}
