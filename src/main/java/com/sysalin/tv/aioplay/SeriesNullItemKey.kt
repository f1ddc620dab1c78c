/*
 * Key function that ignores its argument and always returns null.
 */
package com.sysalin.tv.aioplay

internal object SeriesNullItemKey : (Any) -> Any? {
    override fun invoke(index: Any): Nothing? = null
}
