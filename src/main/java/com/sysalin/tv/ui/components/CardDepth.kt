package com.sysalin.tv.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface

/** The card depth settings: how far focused cards lift, and the card families the effect is on for. */
@Immutable
data class CardDepth(
    val style: CardDepthStyle = CardDepthStyle.STANDARD,
    val surfaces: Set<CardDepthSurface> = emptySet(),
)

/** The layout's card depth settings, provided from the start (see ProvideLayoutPreferences). */
val LocalCardDepth = staticCompositionLocalOf { CardDepth() }

/** A focused card of [surface] lifts by the style's depth over its shadow, when the effect is on for it. */
fun Modifier.cardDepth(surface: CardDepthSurface, focused: Boolean, shape: Shape): Modifier = composed {
    val depth = LocalCardDepth.current
    val on = surface in depth.surfaces
    val target = when {
        !on || !focused -> 0.dp
        depth.style == CardDepthStyle.SUBTLE -> 3.dp
        depth.style == CardDepthStyle.PRONOUNCED -> 10.dp
        else -> 6.dp
    }
    val lift by animateDpAsState(target, label = "cardDepth")
    if (!on) {
        Modifier
    } else {
        Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) { placeable.place(0, -lift.roundToPx()) }
            }
            .shadow(lift, shape)
    }
}
