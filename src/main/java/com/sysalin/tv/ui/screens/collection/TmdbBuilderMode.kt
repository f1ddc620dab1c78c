/*
 * Enumerates eight TMDB builder modes as plain constants with no behaviour.
 */
package com.sysalin.tv.ui.screens.collection

enum class TmdbBuilderMode {
    PRESETS, LIST, PRODUCTION, NETWORK, COLLECTION, PERSON, DIRECTOR, DISCOVER
}
