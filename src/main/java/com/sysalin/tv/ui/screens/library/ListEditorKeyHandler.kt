/*
 * Key listener that writes into two MutableState flags it shares with the editor UI, so a Select
 * press changes which text field is in edit mode.
 */
package com.sysalin.tv.ui.screens.library

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.sysalin.tv.ui.components.isSelectKey

internal class ListEditorKeyHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val descriptionEditing: MutableState<Boolean>,
    private val nameEditing: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    // Select moves editing to the description field and opens the keyboard; the event is never consumed.
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Only key-down counts, so one press acts once and does not fire again on key-up.
        if (nativeEvent.action == AndroidKeyEvent.ACTION_DOWN && nativeEvent.keyCode.isSelectKey()) {
            descriptionEditing.value = true
            // Clearing the name flag leaves description as the only field in edit mode after a
            // Select.
            nameEditing.value = false
            keyboardController?.show()
        }
        return false
    }
}
