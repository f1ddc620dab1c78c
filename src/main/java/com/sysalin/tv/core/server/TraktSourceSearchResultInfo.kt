/*
 * One search result: id and title are required, while subtitle and cover URL default to null.
 */
package com.sysalin.tv.core.server

data class TraktSourceSearchResultInfo(
    val id: Long,
    val title: String,
    val subtitle: String? = null,
    val coverImageUrl: String? = null
)
