package com.sysalin.tv.core.streams

/**
 * How stream cards show badges: the file size, the add-on's logo, where the badges sit, and the
 * badge rules (a stream whose name, title, description or file name matches a rule's [StreamBadgeRule.pattern]
 * gets its badge).
 */
data class StreamBadgeSettings(
    val showFileSizeBadges: Boolean = true,
    val showAddonLogo: Boolean = true,
    val placement: StreamBadgePlacement = StreamBadgePlacement.BOTTOM,
    val rules: List<StreamBadgeRule> = emptyList(),
)

/** A badge rule: its name, the regular expression it matches and the badge's label. */
data class StreamBadgeRule(val name: String, val pattern: String, val label: String)
