/*
 * Declares four prefetch phases, in ordinal order SEARCHING, RANKED, READY, EMPTY.
 */
package com.sysalin.tv.core.stream

enum class SourcePrefetchPhase { SEARCHING, RANKED, READY, EMPTY }
