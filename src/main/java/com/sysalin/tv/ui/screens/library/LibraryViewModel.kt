package com.sysalin.tv.ui.screens.library

/**
 * "  The Matrix" becomes "matrix", but "Theory" keeps its prefix.
 */
private fun titleSortKey(value: String): String {
    return value.trim()
        .replace(LEADING_ARTICLE_REGEX, "")
        .lowercase()
}

private val LEADING_ARTICLE_REGEX = Regex("^(the|an|a)\\s+", RegexOption.IGNORE_CASE)

private val YEAR_REGEX = Regex("\\b(19|20)\\d{2}\\b")
