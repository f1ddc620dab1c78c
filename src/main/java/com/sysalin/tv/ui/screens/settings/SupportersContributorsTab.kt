/*
 * Enumerates the three tab choices: Supporters, Sponsors and Contributors.
 */
package com.sysalin.tv.ui.screens.settings

enum class SupportersContributorsTab {
    Supporters,
    Sponsors,
    Contributors
}
