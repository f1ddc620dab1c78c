package com.sysalin.tv

/**
 * The app locale chosen for this app, as a BCP 47 tag, read once at start. "__UNSET__" means none
 * was chosen and the system locale applies.
 */
object LocaleCache {
    @Volatile
    var localeTag: String = "__UNSET__"
}
