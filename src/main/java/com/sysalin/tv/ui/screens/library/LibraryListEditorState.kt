/*
 * Holds list editor form values for create or edit mode; by default the list is private, with no
 * id and empty text.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.TraktListPrivacy

data class LibraryListEditorState(
    val mode: Mode,
    val listId: String? = null,
    val name: String = "",
    val description: String = "",
    val privacy: TraktListPrivacy = TraktListPrivacy.PRIVATE
) {
    enum class Mode {
        CREATE,
        EDIT
    }
}
