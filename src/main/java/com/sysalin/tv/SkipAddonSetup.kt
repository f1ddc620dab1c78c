/*
 * Persists the flag recording that addon setup was skipped.
 */
package com.sysalin.tv

@Suppress("LongMethod")
internal suspend fun MainActivity.skipAddonSetup() {
    experienceModeDataStore.setAddonSetupSkipped(true)
}
