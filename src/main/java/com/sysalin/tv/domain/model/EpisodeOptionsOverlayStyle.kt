package com.sysalin.tv.domain.model

/**
 * How the episode options overlay is shown on the details screen.
 */
enum class EpisodeOptionsOverlayStyle {
    PANEL,
    DIALOG
}
