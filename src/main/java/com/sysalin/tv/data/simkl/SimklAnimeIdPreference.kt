package com.sysalin.tv.data.simkl

/** Which of an anime's ids stands for it in the app: its IMDb, MyAnimeList or Kitsu id. */
enum class SimklAnimeIdPreference(val storageKey: String) {
    IMDB("imdb"),
    MAL("mal"),
    KITSU("kitsu");

    companion object {
        val DEFAULT = IMDB

        /** The stored key's preference; unset or unknown gives [DEFAULT]. */
        fun fromStorage(value: String?): SimklAnimeIdPreference = entries.firstOrNull { it.storageKey == value } ?: DEFAULT
    }
}
