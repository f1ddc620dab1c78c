/*
 * Selects whether comments belong to the whole title or one episode.
 */
package com.sysalin.tv.ui.screens.detail

internal enum class CommentsMode { TITLE, EPISODE }
