/*
 * Names four integration settings sections; each ordinal follows declaration order.
 */
package com.sysalin.tv.ui.screens.settings

enum class IntegrationSettingsSection {
    Hub,
    Debrid,
    Tmdb,
    MdbList
}
