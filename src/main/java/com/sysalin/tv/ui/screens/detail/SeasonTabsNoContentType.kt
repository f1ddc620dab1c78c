/*
 * A content-type function that ignores its item and always returns null.
 */
package com.sysalin.tv.ui.screens.detail

object SeasonTabsNoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
