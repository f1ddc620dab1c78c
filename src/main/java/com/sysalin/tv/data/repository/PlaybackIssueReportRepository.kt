package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.api.PlaybackIssueReportApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlaybackIssueReportRepository @Inject constructor(
    private val api: PlaybackIssueReportApi,
)
