package com.sysalin.tv.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.ui.components.CardDepth
import com.sysalin.tv.ui.components.LocalCardDepth
import kotlinx.coroutines.flow.combine

/** Rows keep their focused row and card in one place as they scroll (Advanced's focus scrolling). */
val LocalSysalinFocusScrollEnabled = compositionLocalOf { false }

/**
 * The layout settings every screen reads, as composition locals for [content]: fast horizontal
 * navigation, the recomposition highlighter, the fast scroll mode, focus scrolling and card depth.
 */
@Composable
fun ProvideLayoutPreferences(store: LayoutPreferenceDataStore, content: @Composable () -> Unit) {
    val fastHorizontal by remember(store) { store.fastHorizontalNavigationEnabled }.collectAsState(initial = false)
    val highlighter by remember(store) { store.composeHighlighterEnabled }.collectAsState(initial = false)
    val fastScrollMode by remember(store) { store.fastScrollMode }.collectAsState(initial = FastScrollMode.None)
    val focusScroll by remember(store) { store.sysalinFocusScrollEnabled }.collectAsState(initial = false)
    val cardDepth by remember(store) {
        combine(CardDepthSurface.entries.map { surface -> store.cardDepthSurfaceEnabled(surface) }) { enabled ->
            CardDepthSurface.entries.filterIndexed { index, _ -> enabled[index] }.toSet()
        }.combine(store.cardDepthStyle) { surfaces, style -> CardDepth(style, surfaces) }
    }.collectAsState(initial = CardDepth())
    CompositionLocalProvider(
        LocalFastHorizontalNavigationEnabled provides fastHorizontal,
        LocalRecompositionHighlighterEnabled provides highlighter,
        LocalFastScrollMode provides fastScrollMode,
        LocalSysalinFocusScrollEnabled provides focusScroll,
        LocalCardDepth provides cardDepth,
        content = content
    )
}
