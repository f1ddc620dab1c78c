// Stand-in for androidx.tv:tv-material (not served here): NavigationDrawer, DrawerState,
// DrawerValue and rememberDrawerState on Compose foundation.
package androidx.tv.material3

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

enum class DrawerValue { Closed, Open }

@Stable
class DrawerState(initialValue: DrawerValue = DrawerValue.Closed) {
    var currentValue by mutableStateOf(initialValue)
        private set

    fun setValue(drawerValue: DrawerValue) {
        currentValue = drawerValue
    }

    companion object {
        val Saver = Saver<DrawerState, DrawerValue>(save = { it.currentValue }, restore = { DrawerState(it) })
    }
}

@Composable
fun rememberDrawerState(initialValue: DrawerValue): DrawerState =
    rememberSaveable(saver = DrawerState.Saver) { DrawerState(initialValue) }

/**
 * Drawer at the start edge, content filling the rest. Focus entering the drawer opens it and
 * focus leaving closes it; [drawerContent] gets the current value and decides its own width.
 */
@Composable
fun NavigationDrawer(
    drawerContent: @Composable (DrawerValue) -> Unit,
    modifier: Modifier = Modifier,
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    content: @Composable () -> Unit,
) {
    // In this stub, drawerContent gets no NavigationDrawerScope receiver, unlike tv-material, so
    // extensions on that scope cannot be called inside it.
    val hadFocus = remember { booleanArrayOf(false) }
    Row(modifier) {
        Box(
            Modifier
                .fillMaxHeight()
                .onFocusChanged {
                    if (it.hasFocus != hadFocus[0]) {
                        hadFocus[0] = it.hasFocus
                        drawerState.setValue(if (it.hasFocus) DrawerValue.Open else DrawerValue.Closed)
                    }
                }
                .focusGroup()
                .animateContentSize(),
        ) { drawerContent(drawerState.currentValue) }
        Box(Modifier.weight(1f).fillMaxHeight()) { content() }
    }
}
