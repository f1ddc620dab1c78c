/*
 * Function object that ignores its argument and always returns null.
 */
package com.sysalin.tv.ui.screens.settings

internal object StreamRegexNullKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
