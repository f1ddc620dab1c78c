/*
 * One library change: event id, operation string and affected item.
 */
package com.sysalin.tv.domain.model

data class LibraryDeltaEvent(
    val eventId: Long,
    val operation: String,
    val item: SavedLibraryItem
)
