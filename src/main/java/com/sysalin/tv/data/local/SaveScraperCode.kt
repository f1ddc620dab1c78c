/*
 * Writes code to <id>.js under dir; an id resolving outside it, like "../x", throws
 * IllegalArgumentException before writing.
 */
package com.sysalin.tv.data.local

import java.io.File

internal fun saveScraperCode(dir: File, scraperId: String, code: String) {
    val base = File(dir, "").canonicalFile
    val target = File(dir, "$scraperId.js").canonicalFile
    require(target != base && target.toPath().startsWith(base.toPath())) { "Invalid scraper id: $scraperId" }
    target.writeText(code)
}
