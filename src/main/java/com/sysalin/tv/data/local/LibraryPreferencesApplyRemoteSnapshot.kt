package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.LibrarySnapshotApplyResult
import com.sysalin.tv.domain.model.LibrarySyncReducer
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlin.jvm.internal.Ref

/**
 * Edit step that applies a remote snapshot to the stored library state,
 * keeps the reducer result in [result] and writes the new state back.
 */
internal class LibraryPreferencesApplyRemoteSnapshot(
    private val result: Ref.ObjectRef<LibrarySnapshotApplyResult>,
    private val libraryPreferences: LibraryPreferences,
    private val remoteItems: Collection<SavedLibraryItem>,
    private val cursorEventId: Long
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // The state is read from the same prefs this step writes back to, so the reducer and the
        // write-back work on one state.
        val current = libraryPreferences.toLibrarySyncState(prefs)
        // The result, including anything the reducer derives from cursorEventId, is kept in the
        // shared holder for the caller after the edit.
        this.result.element = LibrarySyncReducer.applySnapshot(current, this.remoteItems, this.cursorEventId)
        // Only the new state is written; the caller gets the rest from [result].
        libraryPreferences.writeLibrarySyncState(prefs, result.element.state)
    }
}
