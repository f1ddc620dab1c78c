package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.Addon
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Loads every addon in parallel within the given scope.
internal suspend fun AddonRepositoryImpl.freshAddons(scope: CoroutineScope, urls: List<String>, enabledByUrl: Map<String, Boolean>, userNames: Map<String, String>, failedUrls: CopyOnWriteArrayList<String>): List<Addon> =
        urls.map { url ->
            scope.async { freshAddon(url, enabledByUrl, userNames, failedUrls) }
        }.awaitAll().filterNotNull()
