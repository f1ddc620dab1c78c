/*
 * Names the five tabs of the people section, in declaration order.
 */
package com.sysalin.tv.ui.screens.detail

internal enum class PeopleSectionTab {
    CAST,
    RATINGS,
    MORE_LIKE_THIS,
    TRAILER,
    COLLECTION
}
