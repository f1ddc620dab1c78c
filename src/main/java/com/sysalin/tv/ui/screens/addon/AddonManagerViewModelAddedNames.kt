package com.sysalin.tv.ui.screens.addon

/**
 * An addon whose info can't be fetched is shown by its URL; duplicate URLs keep one entry.
 */
private suspend fun AddonManagerViewModel.addedNames(added: List<String>): Map<String, String> =
    added.associate { url ->
        url to (fetchAddonInfo(url)?.name ?: url)
    }
