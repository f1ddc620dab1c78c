/*
 * Carries a validation outcome: a validity flag, an optional error message, and collection and
 * folder counts defaulting to zero.
 */
package com.sysalin.tv.data.local

data class ValidationResult(
    val valid: Boolean,
    val error: String? = null,
    val collectionCount: Int = 0,
    val folderCount: Int = 0
)
