/*
 * Serializable holder of one flag, valid, which decodes as false when absent.
 */
package tv.obrelio.previews.core.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class KeyValidation(val valid: Boolean = false)
