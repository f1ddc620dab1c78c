/*
 * A closed set of logo sources, so a when over them is exhaustive.
 */
package com.sysalin.tv.ui.screens.settings

internal sealed interface LicenseLogo {
    data class Raw(val resId: Int) : LicenseLogo

    data class Drawable(val resId: Int) : LicenseLogo

    data class Url(val url: String) : LicenseLogo
}
