/*
 * Shows a list of parental warnings as a timed overlay that plays once each time isVisible turns
 * true. One coroutine fades in the container, grows a vertical accent line, reveals the rows top
 * to bottom, holds for five seconds, then reverses the steps and calls onAnimationComplete. The
 * Animatable values are remembered across recompositions, and the layout reads them directly, so
 * each animation frame recomposes with the current alpha and line height. If isVisible turns false
 * mid-sequence, every value is snapped to zero and completion is reported at once.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.delay

private val ROW_HEIGHT = 18.dp
private val ROW_GAP = SysalinTheme.spacing.xxs

@Composable
fun ParentalGuideOverlay(
    warnings: List<ParentalWarning>,
    isVisible: Boolean,
    onAnimationComplete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (warnings.isEmpty()) return

    val count = warnings.size
    // The line's full height equals the rows plus the gaps between them, matching the Column's
    // spacedBy. For example, three rows give 18 × 3 + two gaps.
    val totalHeight = ROW_HEIGHT * count + ROW_GAP * (count - 1)

    val containerAlpha = remember { Animatable(0f) }
    val lineHeightFraction = remember { Animatable(0f) }
    // Keyed on count so the list always has one Animatable per warning. Each one starts hidden at
    // 0.
    val itemAlphas = remember(count) { List(count) { Animatable(0f) } }
    // This flag keeps a second isVisible=true from restarting the sequence while one is already
    // running.
    val animating = remember { mutableStateOf(false) }

    LaunchedEffect(isVisible) {
        // When isVisible changes, LaunchedEffect cancels the running coroutine before it can reset
        // animating. The flag therefore stays true, which routes the restarted effect into the
        // snap-to-zero branch below.
        if (isVisible && !animating.value) {
            animating.value = true

            // Fade in container
            containerAlpha.animateTo(1f, tween(300))

            // Draw line
            lineHeightFraction.animateTo(1f, tween(400, easing = FastOutSlowInEasing))

            // Stagger items appearing (top to bottom)
            for (i in 0 until count) {
                // animateTo suspends, so the rows fade in strictly one after another, each 80 ms
                // delay plus 200 ms fade.
                delay(80L)
                itemAlphas[i].animateTo(1f, tween(200))
            }

            // Hold
            delay(5000L)

            // Stagger items disappearing (bottom to top)
            for (i in count - 1 downTo 0) {
                delay(60L)
                itemAlphas[i].animateTo(0f, tween(150))
            }

            // Erase line
            delay(100L)
            // The line shrinks back toward the top only after every row has faded out.
            lineHeightFraction.animateTo(0f, tween(300, easing = FastOutSlowInEasing))

            // Fade out container
            delay(200L)
            containerAlpha.animateTo(0f, tween(200))

            animating.value = false
            // This is reached only when the whole sequence finishes without cancellation.
            onAnimationComplete()
        } else if (!isVisible && animating.value) {
            // snapTo sets each value immediately, with no animation, so the overlay disappears
            // within a single frame.
            for (i in count - 1 downTo 0) {
                itemAlphas[i].snapTo(0f)
            }
            lineHeightFraction.snapTo(0f)
            containerAlpha.snapTo(0f)
            animating.value = false
            onAnimationComplete()
        }
    }

    // Nothing is composed while fully transparent, both before the fade-in starts and after the
    // fade-out ends.
    if (containerAlpha.value <= 0f) return

    Row(
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .alpha(containerAlpha.value)
            .padding(start = SysalinTheme.spacing.xxl, top = SysalinTheme.spacing.xl),
    ) {
        // Left vertical line that grows top-to-bottom
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(totalHeight * lineHeightFraction.value)
                .clip(RoundedCornerShape(SysalinTheme.spacing.hairline))
                .background(SysalinTheme.colors.secondary),
        )

        Column(
            modifier = Modifier.padding(start = 10.dp),
            verticalArrangement = Arrangement.spacedBy(ROW_GAP),
        ) {
            warnings.forEachIndexed { index, warning ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .height(ROW_HEIGHT)
                        .alpha(itemAlphas.getOrNull(index)?.value ?: 0f),
                ) {
                    // Each row reads as label · severity, with the label brightest and the
                    // separator faintest.
                    Text(
                        text = warning.label,
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = " · ",
                        color = Color.White.copy(alpha = 0.4f),
                        fontSize = 11.sp,
                    )
                    Text(
                        text = warning.severity,
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}
