/*
 * Decides what to do with each new local settings signature: skip while unauthenticated or while a
 * remote blob is being applied, pull on recorded DataStore corruption, otherwise push the current
 * profile.
 */
package com.sysalin.tv.core.sync

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

class LocalSettingsChangeCollector(private val service: ProfileSettingsSyncService) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!service.authManager.isAuthenticated) {
            return Unit
        }

        if (service.applyingRemoteBlob) {
            return Unit
        }

        if (service.profileDataStoreFactory.corruptedFileNames.isNotEmpty()) {
            Log.w("ProfileSettingsSyncService", "DataStore corruption detected (${service.profileDataStoreFactory.corruptedFileNames}) — pulling from remote instead of pushing")
            // Clearing the names lets later emissions push again unless new corruption is
            // recorded.
            service.profileDataStoreFactory.corruptedFileNames.clear()
            service.pullCurrentProfileFromRemote()
            return Unit
        }

        // A signature produced by applying a remote blob must not be pushed back
        if (value == service.skipNextPushSignature) {
            // The skip applies once, so a later identical signature is pushed.
            service.skipNextPushSignature = null
            return Unit
        }

        service.pushCurrentProfileToRemote()
    }
}
