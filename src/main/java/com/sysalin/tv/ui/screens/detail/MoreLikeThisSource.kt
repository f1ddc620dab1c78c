/*
 * The two services the "More like this" row can come from.
 */
package com.sysalin.tv.ui.screens.detail

enum class MoreLikeThisSource {
    TMDB,
    TRAKT
}
