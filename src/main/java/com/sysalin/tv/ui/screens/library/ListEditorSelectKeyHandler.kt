/*
 * Handles key events in the list editor: a select key press switches to name editing, turns
 * description editing off and asks the software keyboard, if there is one, to show.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.sysalin.tv.ui.components.isSelectKey

internal class ListEditorSelectKeyHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val nameEditing: MutableState<Boolean>,
    private val descriptionEditing: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeKeyEvent = keyEvent.nativeKeyEvent
        if (nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN && isSelectKey(nativeKeyEvent.keyCode)) {
            nameEditing.value = true
            descriptionEditing.value = false
            keyboardController?.show()
        }
        // Returns false even after acting, so the event is not consumed and keeps reaching other
        // handlers.
        return false
    }
}
