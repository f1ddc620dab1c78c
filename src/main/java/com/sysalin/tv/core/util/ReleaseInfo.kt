package com.sysalin.tv.core.util

import com.sysalin.tv.domain.model.MetaPreview
import java.time.LocalDate

/**
 * The release checks callers import from here; they are [MetaPreview]'s own (a member wins over
 * these, so a call reads the same either way).
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun MetaPreview.isUnreleased(today: LocalDate = LocalDate.now()): Boolean = isUnreleased(today)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun MetaPreview.hasNoReleaseInfo(): Boolean = hasNoReleaseInfo()
