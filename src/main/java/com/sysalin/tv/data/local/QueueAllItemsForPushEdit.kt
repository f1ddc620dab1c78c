/*
 * Runs the reducer's queue-all-for-push step on a preferences edit and exposes the new state
 * through the shared result reference.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.LibrarySyncReducer
import com.sysalin.tv.domain.model.LibrarySyncState
import kotlin.jvm.internal.Ref

// Marks every stored library item for push and writes the resulting state back.
internal class QueueAllItemsForPushEdit(
    private val result: Ref.ObjectRef<LibrarySyncState>,
    private val libraryPreferences: LibraryPreferences,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        result.element = LibrarySyncReducer.queueAllItemsForPush(libraryPreferences.toLibrarySyncState(preferences))
        // This call must follow the assignment above, because it persists result.element, so the
        // caller afterwards sees exactly the state that was written.
        libraryPreferences.writeLibrarySyncState(
            preferences,
            result.element,
        )
    }
}
