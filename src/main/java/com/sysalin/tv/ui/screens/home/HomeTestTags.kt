package com.sysalin.tv.ui.screens.home

/** Test tags of Home's parts. */
object HomeTestTags {
    const val SCREEN = "home_screen"
    const val HERO = "home_hero"
    const val CONTINUE_WATCHING = "home_continue_watching"

    /** The scrolling list (or grid) of the rows. */
    const val ROWS = "home_rows"
    const val EMPTY = "home_empty"

    /** A row by its key (a catalog row's stable key, "continue_watching", "collection_<id>"). */
    fun row(key: String) = "home_row:$key"

    /** A title's card by its id. */
    fun item(id: String) = "home_item:$id"
}
