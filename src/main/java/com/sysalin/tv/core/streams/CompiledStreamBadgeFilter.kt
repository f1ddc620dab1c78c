package com.sysalin.tv.core.streams

import com.sysalin.tv.domain.model.StreamBadge
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The compiled Pattern is immutable and shared by all threads; each thread gets its own Matcher
 * from threadLocalMatcher.
 */
class CompiledStreamBadgeFilter(
    val name: String,
    val badge: StreamBadge,
    val pattern: Pattern,
    val literalHint: String?,
) {
    // One reusable matcher per thread, since Matcher is not thread-safe
    internal val threadLocalMatcher: ThreadLocal<Matcher> = ThreadLocal.withInitial { pattern.matcher("") }
}
