package com.sysalin.tv.ui.screens.addon

/** A field of TMDB company ids as typed: digits, with one comma between ids. */
internal fun normalizeTmdbCompanySourceIdInput(input: String): String = normalizeTmdbIdList(input)

/** A field of TMDB collection ids as typed: digits, with one comma between ids. */
internal fun normalizeTmdbCollectionSourceIdInput(input: String): String = normalizeTmdbIdList(input)

/** The company ids of the field, in the order typed, each once. */
internal fun normalizeTmdbCompanySourceOrderInput(input: String): List<Int> = tmdbIdOrder(input)

/** The collection ids of the field, in the order typed, each once. */
internal fun normalizeTmdbCollectionSourceOrderInput(input: String): List<Int> = tmdbIdOrder(input)

// Anything between digits (spaces, other separators) becomes one comma; a trailing one stays, so
// the next id can be typed after it.
private fun normalizeTmdbIdList(input: String): String = input.replace(Regex("[^0-9]+"), ",").trimStart(',')

private fun tmdbIdOrder(input: String): List<Int> = input.split(',').mapNotNull { it.toIntOrNull() }.distinct()
