/*
 * Maps each emitted list of saved library items to LibraryEntry values, copying the fields one to
 * one and keeping the list order.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every argument except addedAt is passed by position, so they must stay in LibraryEntry's
 * parameter order.
 */
internal fun Flow<List<SavedLibraryItem>>.toLibraryEntries(): Flow<List<LibraryEntry>> =
    map { items ->
        items.map { item ->
            LibraryEntry(
                item.id,
                item.type,
                item.name,
                item.poster,
                item.posterShape,
                item.background,
                item.logo,
                item.description,
                item.releaseInfo,
                item.imdbRating,
                item.genres,
                item.addonBaseUrl,
                addedAt = item.addedAt,
            )
        }
    }
