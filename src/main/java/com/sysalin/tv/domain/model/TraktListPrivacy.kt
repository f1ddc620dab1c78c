package com.sysalin.tv.domain.model

/**
 * Who can see a Trakt list; [apiValue] is the value Trakt's API takes.
 */
enum class TraktListPrivacy(val apiValue: String) {
    PRIVATE("private"),
    FRIENDS("friends"),
    PUBLIC("public");

    companion object {
        /** Unknown or missing values read as [PRIVATE]. */
        fun fromApiValue(value: String?): TraktListPrivacy =
            entries.firstOrNull { it.apiValue.equals(value, ignoreCase = true) } ?: PRIVATE
    }
}
