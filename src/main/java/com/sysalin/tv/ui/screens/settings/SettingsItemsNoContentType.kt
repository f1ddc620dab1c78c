/*
 * Content-type function that ignores its item and always returns null.
 */
package com.sysalin.tv.ui.screens.settings

internal object SettingsItemsNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
