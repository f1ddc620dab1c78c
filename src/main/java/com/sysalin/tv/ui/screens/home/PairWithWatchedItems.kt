/*
 * Bundles watched keys with their items into one pair, unchanged.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.WatchedItem

internal fun pairWithWatchedItems(
    keys: Set<String>,
    items: List<WatchedItem>
): Pair<Set<String>, List<WatchedItem>> = keys to items
