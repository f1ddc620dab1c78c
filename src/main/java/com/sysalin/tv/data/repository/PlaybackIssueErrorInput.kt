package com.sysalin.tv.data.repository

/** The error that ended the last internal playback, as a playback issue report describes it. */
data class PlaybackIssueErrorInput(
    val message: String,
    val errorCode: Int,
    val errorCodeName: String,
    val exceptionName: String,
    val causeName: String?,
    val causeMessage: String?,
    val httpStatusCode: Int?
)
