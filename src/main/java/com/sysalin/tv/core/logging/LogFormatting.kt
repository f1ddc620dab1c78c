package com.sysalin.tv.core.logging

/** A value written to the log as it is, with null and blank named so they stay visible. */
fun rawForLog(value: String?): String = when {
    value == null -> "<null>"
    value.isBlank() -> "<blank>"
    else -> value
}

/** A response body cut to one line of at most [maxChars] characters for a log line. */
fun bodySnippetForLog(body: String, maxChars: Int = 300): String {
    val oneLine = body.replace(Regex("\\s+"), " ").trim()
    return if (oneLine.length <= maxChars) oneLine else oneLine.take(maxChars) + "…(${oneLine.length} chars)"
}
