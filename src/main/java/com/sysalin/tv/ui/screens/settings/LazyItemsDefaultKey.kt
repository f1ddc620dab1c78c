/*
 * Default key function that returns null for every item.
 */
package com.sysalin.tv.ui.screens.settings

internal val LazyItemsDefaultKey: (Any) -> Any? = { null }
