/*
 * Switches the profile screen between choosing a profile and managing profiles.
 */
package com.sysalin.tv.ui.screens.profile

enum class ProfileSelectionMode { Selection, Management }
