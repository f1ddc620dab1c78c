package com.sysalin.tv.updater

object UpdateBannerPolicy {

    /**
     * A manual check shows any available update; an automatic one only while the banner is on and
     * the update is not the one the user dismissed.
     */
    fun shouldShow(
        updateAvailable: Boolean,
        isManualCheck: Boolean,
        updateBannerEnabled: Boolean,
        ignoredTag: String?,
        updateTag: String,
    ): Boolean {
        if (!updateAvailable) return false
        if (isManualCheck) return true
        return updateBannerEnabled && ignoredTag != updateTag
    }
}
