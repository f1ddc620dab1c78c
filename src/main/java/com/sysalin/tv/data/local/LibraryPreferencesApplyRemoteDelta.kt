package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.LibraryDeltaApplyResult
import com.sysalin.tv.domain.model.LibraryDeltaEvent
import com.sysalin.tv.domain.model.LibrarySyncReducer
import kotlin.jvm.internal.Ref

/**
 * Edit step that applies remote delta events to the stored library state,
 * keeps the reducer result in [result] and writes the new state back.
 */
internal class LibraryPreferencesApplyRemoteDelta(
    private val result: Ref.ObjectRef<LibraryDeltaApplyResult>,
    private val libraryPreferences: LibraryPreferences,
    private val events: Collection<LibraryDeltaEvent>
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // The state is read from the same prefs this step writes back to, so the reducer and the
        // write-back work on one state.
        val current = libraryPreferences.toLibrarySyncState(prefs)
        // The result is kept in the shared holder so the caller can read it after the edit
        // returns.
        this.result.element = LibrarySyncReducer.applyDelta(current, this.events)
        // Only the new state is written; the caller gets the rest from [result].
        libraryPreferences.writeLibrarySyncState(prefs, result.element.state)
    }
}
