package com.sysalin.tv.core.debrid

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fills a stream template: `{key}` takes the value of key (empty when it has none), and a part in
 * `[...]` shows only when every key in it has a value. Runs of spaces close up; lines are trimmed.
 */
@Singleton
class DebridStreamTemplateEngine @Inject constructor() {
    fun render(template: String, values: Map<String, String?>): String {
        fun valueOf(key: String) = values[key]?.takeIf { it.isNotBlank() }
        val withOptionalParts = OPTIONAL_PART.replace(template) { part ->
            val body = part.groupValues[1]
            if (KEY.findAll(body).all { valueOf(it.groupValues[1]) != null }) body else ""
        }
        return KEY.replace(withOptionalParts) { valueOf(it.groupValues[1]).orEmpty() }
            .lines()
            .joinToString("\n") { it.replace(SPACES, " ").trim() }
            .trim()
    }

    private companion object {
        val KEY = Regex("\\{(\\w+)\\}")
        val OPTIONAL_PART = Regex("\\[([^\\[\\]]*)]")
        val SPACES = Regex("[ \\t]+")
    }
}
