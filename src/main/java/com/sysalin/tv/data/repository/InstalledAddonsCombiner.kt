/*
 * Bundles the URL list, name map and enabled map into one Triple, unchanged.
 */
package com.sysalin.tv.data.repository

internal fun combineInstalledAddons(
    addonUrls: List<String>,
    namesByUrl: Map<String, String>,
    enabledByUrl: Map<String, Boolean>,
    refreshToken: Long
): Triple<List<String>, Map<String, String>, Map<String, Boolean>> {
    return Triple(addonUrls, namesByUrl, enabledByUrl)
}
