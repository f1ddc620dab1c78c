package com.sysalin.tv.updater

object VersionUtils {

    /**
     * Compares the numeric core of two versions ("v1.2.10" against "1.2.9-custom"): a leading "v"
     * and anything after the first '-' or '+' are ignored, missing parts count as 0. An unreadable
     * remote tag is never newer.
     */
    fun isRemoteNewer(remoteTag: String, currentVersion: String): Boolean {
        val remote = versionParts(remoteTag) ?: return false
        val current = versionParts(currentVersion) ?: return true
        for (i in 0 until maxOf(remote.size, current.size)) {
            val r = remote.getOrElse(i) { 0 }
            val c = current.getOrElse(i) { 0 }
            if (r != c) return r > c
        }
        return false
    }

    private fun versionParts(version: String): List<Int>? {
        val core = version.trim().removePrefix("v").removePrefix("V").substringBefore('-').substringBefore('+')
        val parts = core.split('.').map { it.toIntOrNull() ?: return null }
        return parts.takeIf { it.isNotEmpty() }
    }
}
