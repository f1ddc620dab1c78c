package com.sysalin.tv.core.health

/**
 * Outcome of a single fetch against an addon. EMPTY is distinct from FAILURE: the addon
 * answered but had nothing for this request, while FAILURE is an error or timeout.
 */
enum class HealthOutcome { SUCCESS, EMPTY, FAILURE }
