/*
 * Orders library entries ascending by listedAt; if that field is nullable, compareValues puts null
 * values first.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class ListedAtComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        return compareValues(a.listedAt, b.listedAt)
    }
}
