/*
 * Content type function that ignores its argument and always returns null.
 */
package com.sysalin.tv.ui.screens.library

object NoGridContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
