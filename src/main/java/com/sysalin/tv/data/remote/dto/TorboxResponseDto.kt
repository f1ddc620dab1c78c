package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonClass

/** A TorBox answer (`{success, detail, data}`) by its [data]: null when it has none. */
@JsonClass(generateAdapter = true)
data class TorboxResponseDto<T>(val data: T? = null)
