/*
 * Three fixed outcomes for setting a profile PIN, and only Failure carries data, the throwable.
 */
package com.sysalin.tv.core.sync

sealed class SetProfilePinResult {
    object Success : SetProfilePinResult()
    object CurrentPinRequired : SetProfilePinResult()
    data class Failure(val throwable: Throwable) : SetProfilePinResult()
}
