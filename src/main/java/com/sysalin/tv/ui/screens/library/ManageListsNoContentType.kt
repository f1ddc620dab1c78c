/*
 * Gives null as the content type, whatever item it receives.
 */
package com.sysalin.tv.ui.screens.library

internal object ManageListsNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
