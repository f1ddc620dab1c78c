/*
 * Draws small abstract previews of screen layouts and card styles with Compose Canvas shapes, all
 * tinted from one accent color. Each of the three layout previews picks an animated wrapper or a
 * static wrapper. The animated wrapper loops a 0..1 fraction with an infinite transition, and the
 * static wrapper fixes it at 0. Both hand that fraction to a frame composable, which turns it into
 * a pixel scroll offset and draws through LayoutPreviewFrame. The three card-style previews each
 * draw one card inside a rounded clip, with save and restore around it. Every size is a fraction
 * of the canvas size, so the previews scale to whatever size the modifier gives them.
 */
package com.sysalin.tv.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Public entry for the row-based layout preview; the theme defaults are read during composition,
 * so the accent follows the current SysalinTheme unless a color is passed.
 */
@Composable
fun ClassicLayoutPreview(
    modifier: Modifier = Modifier,
    accentColor: Color = SysalinTheme.colors.primary,
    animated: Boolean = true
) {
    // The two branches are separate composables, so setting animated to false drops the infinite
    // transition, and setting it back to true starts the loop again from 0.
    if (animated) {
        AnimatedClassicLayoutPreview(modifier = modifier, accentColor = accentColor)
    } else {
        StaticClassicLayoutPreview(modifier = modifier, accentColor = accentColor)
    }
}

/**
 * Drives the classic frame with a fraction that runs linearly from 0 to 1 every 4000 ms.
 */
@Composable
private fun AnimatedClassicLayoutPreview(
    modifier: Modifier,
    accentColor: Color
) {
    val infiniteTransition = rememberInfiniteTransition(label = "classicPreview")
    // With RepeatMode.Restart the value climbs to 1, then jumps straight back to 0 instead of
    // reversing, so the middle row always scrolls the same way.
    val scrollOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "classicScroll"
    )
    // Reading scrollOffset here, during composition, makes this function recompose on every
    // animation frame and pass the new fraction down.
    ClassicLayoutPreviewFrame(modifier = modifier, accentColor = accentColor, scrollOffset = scrollOffset)
}

/**
 * Pins the fraction at 0, so the static preview looks exactly like the first frame of the animated
 * one.
 */
@Composable
private fun StaticClassicLayoutPreview(
    modifier: Modifier,
    accentColor: Color
) {
    ClassicLayoutPreviewFrame(modifier = modifier, accentColor = accentColor, scrollOffset = 0f)
}

/**
 * Draws three rows of cards where only the middle row scrolls; the outer rows use the dimmer color
 * and stay put.
 */
@Composable
private fun ClassicLayoutPreviewFrame(
    modifier: Modifier,
    accentColor: Color,
    scrollOffset: Float
) {
    val backgroundColor = SysalinTheme.colors.background
    // The middle row is drawn at 0.6 alpha and the outer rows at 0.3, which makes the moving row
    // stand out.
    val rowColor = accentColor.copy(alpha = 0.6f)
    val rowColorDim = accentColor.copy(alpha = 0.3f)

    LayoutPreviewFrame(modifier = modifier, backgroundColor = backgroundColor) {
        val width = size.width
        val height = size.height
        val rowGap = height * 0.04f
        // Four gaps are subtracted: above the first row, between each pair of rows, and below the
        // last. For a 550 by 300 canvas, rowGap is 12 and rowHeight is (300 - 48) / 3 = 84.
        val rowHeight = (height - rowGap * 4) / 3f
        val cardWidth = width / 5.5f
        val cardGap = width / 40f
        // Cards fill 85% of a row's height; the rest is split evenly above and below by the
        // centering term in rowY.
        val cardHeight = rowHeight * 0.85f
        val cardRadius = CornerRadius(height * 0.02f)
        val stride = cardWidth + cardGap
        // One full animation cycle moves the row left by two strides. With the 550-wide example,
        // stride is 100 + 13.75 = 113.75, so the row travels 227.5 px before snapping back.
        val offsetPx = scrollOffset * stride * 2f
        // The 4 extra cards cover the right edge while the row is shifted up to two strides. In
        // the example, (550 / 113.75).toInt() is 4, so indices 0..8 give 9 cards; the last starts
        // at 27.5 + 910 - 227.5 = 710, beyond the width even at full shift.
        val totalCards = (width / stride).toInt() + 4

        for (rowIndex in 0 until 3) {
            // Example for row 0: 12 + 0 + (84 - 71.4) / 2 = 18.3.
            val rowY = rowGap + rowIndex * (rowHeight + rowGap) + (rowHeight - cardHeight) / 2f
            if (rowIndex == 1) {
                for (cardIndex in 0..totalCards) {
                    val x = cardGap * 2 + cardIndex * stride - offsetPx
                    // Cards lying entirely left or right of the canvas are skipped. Partly visible
                    // ones are drawn and cut off by the frame's rounded clip.
                    if (x + cardWidth > 0f && x < width) {
                        drawRoundRect(
                            color = rowColor,
                            topLeft = Offset(x, rowY),
                            size = Size(cardWidth, cardHeight),
                            cornerRadius = cardRadius
                        )
                    }
                }
            } else {
                // Static rows always try seven cards, and only the left-edge test filters them. In
                // the example, card 4 at x = 482.5 is drawn and runs past the edge into the clip,
                // while card 5 at 596.25 is skipped.
                val staticCount = 7
                for (cardIndex in 0 until staticCount) {
                    val x = cardGap * 2 + cardIndex * stride
                    if (x < width) {
                        drawRoundRect(
                            color = rowColorDim,
                            topLeft = Offset(x, rowY),
                            size = Size(cardWidth, cardHeight),
                            cornerRadius = cardRadius
                        )
                    }
                }
            }
        }
    }
}

/**
 * Public entry for the grid preview; it uses the same animated/static switch as the classic
 * preview.
 */
@Composable
fun GridLayoutPreview(
    modifier: Modifier = Modifier,
    accentColor: Color = SysalinTheme.colors.primary,
    animated: Boolean = true
) {
    if (animated) {
        AnimatedGridLayoutPreview(modifier = modifier, accentColor = accentColor)
    } else {
        StaticGridLayoutPreview(modifier = modifier, accentColor = accentColor)
    }
}

@Composable
private fun AnimatedGridLayoutPreview(
    modifier: Modifier,
    accentColor: Color
) {
    val infiniteTransition = rememberInfiniteTransition(label = "gridPreview")
    // A slower loop of 8800 ms, because each cycle scrolls three whole grid rows.
    val scrollOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(8800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "gridScroll"
    )
    GridLayoutPreviewFrame(modifier = modifier, accentColor = accentColor, scrollOffset = scrollOffset)
}

@Composable
private fun StaticGridLayoutPreview(
    modifier: Modifier,
    accentColor: Color
) {
    GridLayoutPreviewFrame(modifier = modifier, accentColor = accentColor, scrollOffset = 0f)
}

/**
 * Draws a five-column grid of portrait cards that scrolls upward.
 */
@Composable
private fun GridLayoutPreviewFrame(
    modifier: Modifier,
    accentColor: Color,
    scrollOffset: Float
) {
    val backgroundColor = SysalinTheme.colors.background
    val cardColor = accentColor.copy(alpha = 0.5f)
    val cardColorAlt = accentColor.copy(alpha = 0.3f)

    LayoutPreviewFrame(modifier = modifier, backgroundColor = backgroundColor) {
        val width = size.width
        val height = size.height
        val cardGap = width * 0.025f
        val columns = 5
        // Five cards and six gaps (both outer margins plus four between) add up to exactly the
        // width, so columns need no horizontal visibility check. For width 500, cardGap is 12.5
        // and cardWidth is (500 - 75) / 5 = 85.
        val cardWidth = (width - cardGap * (columns + 1)) / columns
        // Card height comes from the width, so how many rows fit depends on the canvas aspect
        // ratio. In the example, cardHeight is 119 and the row pitch is 131.5.
        val cardHeight = cardWidth * 1.4f
        val cardRadius = CornerRadius(height * 0.015f)
        // One cycle moves three row pitches. Because the color pattern below repeats every three
        // rows, the jump back to 0 lines the same colors up with the same slots.
        val offsetPx = scrollOffset * (cardHeight + cardGap) * 3f
        // The 5 extra rows cover the three-pitch shift with some spare. For height 300, (300 /
        // 131.5).toInt() is 2, so rows 0..7 are considered.
        val totalRows = (height / (cardHeight + cardGap)).toInt() + 5

        for (rowIndex in 0..totalRows) {
            val rowY = rowIndex * (cardHeight + cardGap) + cardGap - offsetPx
            // Rows fully above the top or below the bottom are skipped; partly visible rows are
            // drawn and clipped by the frame.
            if (rowY + cardHeight > 0f && rowY < height) {
                // Rows 0 and 1 of every three use the stronger color and row 2 uses the dimmer
                // one, giving the repeating two-then-one pattern.
                val rowColor = if (rowIndex % 3 < 2) cardColor else cardColorAlt
                for (colIndex in 0 until columns) {
                    val cardX = cardGap + colIndex * (cardWidth + cardGap)
                    drawRoundRect(
                        color = rowColor,
                        topLeft = Offset(cardX, rowY),
                        size = Size(cardWidth, cardHeight),
                        cornerRadius = cardRadius
                    )
                }
            }
        }
    }
}

/**
 * Public entry for the hero-plus-row preview, with the same animated/static switch.
 */
@Composable
fun ModernLayoutPreview(
    modifier: Modifier = Modifier,
    accentColor: Color = SysalinTheme.colors.primary,
    animated: Boolean = true
) {
    if (animated) {
        AnimatedModernLayoutPreview(modifier = modifier, accentColor = accentColor)
    } else {
        StaticModernLayoutPreview(modifier = modifier, accentColor = accentColor)
    }
}

@Composable
private fun AnimatedModernLayoutPreview(
    modifier: Modifier,
    accentColor: Color
) {
    val infiniteTransition = rememberInfiniteTransition(label = "modernPreview")
    // A 5700 ms loop; each cycle shifts the card row by three strides.
    val scrollOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(5700, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "modernScroll"
    )
    ModernLayoutPreviewFrame(modifier = modifier, accentColor = accentColor, scrollOffset = scrollOffset)
}

@Composable
private fun StaticModernLayoutPreview(
    modifier: Modifier,
    accentColor: Color
) {
    ModernLayoutPreviewFrame(modifier = modifier, accentColor = accentColor, scrollOffset = 0f)
}

/**
 * Draws a large hero panel across the top and a single horizontally scrolling card row below it.
 */
@Composable
private fun ModernLayoutPreviewFrame(
    modifier: Modifier,
    accentColor: Color,
    scrollOffset: Float
) {
    val backgroundColor = SysalinTheme.colors.background

    LayoutPreviewFrame(modifier = modifier, backgroundColor = backgroundColor) {
        val width = size.width
        val height = size.height
        val sidePadding = width * 0.05f
        val heroTop = height * 0.06f
        val heroHeight = height * 0.62f
        val rowGap = height * 0.05f
        // The row starts at 6% + 62% + 5% = 73% of the height. Cards are 24% tall, so the row ends
        // at 97% and leaves a 3% bottom margin.
        val rowTop = heroTop + heroHeight + rowGap
        val cardHeight = height * 0.24f
        // Cards are landscape, with a width of 1.45 times their height. For a 300-tall canvas,
        // cardHeight is 72 and cardWidth is 104.4.
        val cardWidth = cardHeight * 1.45f
        val cardGap = width * 0.03f
        val cardRadius = CornerRadius(height * 0.03f)
        val stride = cardWidth + cardGap
        // A three-stride shift per cycle matches the three-card alpha pattern, so the highlighted
        // slots line up again when the value restarts.
        val offsetPx = scrollOffset * stride * 3f
        // Six extra cards cover the three-stride shift at the right edge.
        val totalCards = (width / stride).toInt() + 6

        // The hero spans the width minus 5% padding on each side and has a larger corner radius
        // than the cards.
        drawRoundRect(
            color = accentColor.copy(alpha = 0.38f),
            topLeft = Offset(sidePadding, heroTop),
            size = Size(width - sidePadding * 2f, heroHeight),
            cornerRadius = CornerRadius(height * 0.05f)
        )

        for (cardIndex in 0..totalCards) {
            val x = sidePadding + cardIndex * stride - offsetPx
            if (x + cardWidth > 0f && x < width) {
                // Every third card, starting at index 1, gets the stronger 0.46 alpha; the others
                // use 0.28.
                val fillColor = if (cardIndex % 3 == 1) {
                    accentColor.copy(alpha = 0.46f)
                } else {
                    accentColor.copy(alpha = 0.28f)
                }
                drawRoundRect(
                    color = fillColor,
                    topLeft = Offset(x, rowTop),
                    size = Size(cardWidth, cardHeight),
                    cornerRadius = cardRadius
                )
            }
        }
    }
}

/**
 * Draws one 16:9-ish thumbnail card with a bottom info panel, title bars, a corner badge and a
 * partly filled progress bar; nothing in it is animated.
 */
@Composable
fun CardCwStylePreview(
    modifier: Modifier = Modifier,
    accentColor: Color = SysalinTheme.colors.primary
) {
    val backgroundColor = SysalinTheme.colors.background

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SysalinTheme.radii.sm))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The thumbnail is as wide as it can be within 90% of the width while its height stays
            // within 68% of the canvas height. For a 200 by 150 canvas, min(180, 180.54) gives 180
            // wide and about 101.7 tall.
            val thumbWidth = minOf(this.size.width * 0.9f, this.size.height * 0.68f * 1.77f)
            val thumbHeight = thumbWidth / 1.77f
            // Both offsets center the thumbnail in the canvas.
            val thumbLeft = (this.size.width - thumbWidth) * 0.5f
            val thumbTop = (this.size.height - thumbHeight) * 0.5f
            val thumbRadius = CornerRadius(this.size.height * 0.04f)
            val contentPadding = thumbWidth * 0.05f

            // Path of the thumbnail's rounded outline, used as the clip for everything drawn
            // inside it.
            val clipPath = Path().apply {
                addRoundRect(
                    RoundRect(
                        rect = Rect(Offset(thumbLeft, thumbTop), Size(thumbWidth, thumbHeight)),
                        topLeft = thumbRadius,
                        topRight = thumbRadius,
                        bottomLeft = thumbRadius,
                        bottomRight = thumbRadius
                    )
                )
            }

            // The clip is applied between save and restore in try/finally, so restore runs even if
            // a draw call throws and the clip does not outlive this block.
            drawContext.canvas.save()
            try {
                drawContext.transform.clipPath(clipPath, ClipOp.Intersect)

                // With no topLeft or size, this rect covers the whole canvas, but the clip limits
                // it to the thumbnail, giving the thumbnail its tinted base.
                drawRect(color = accentColor.copy(alpha = 0.42f))

                val bottomPanelHeight = thumbHeight * 0.52f
                // The dark panel covers the lower 52% of the thumbnail, from 48% down to the
                // bottom edge.
                drawRect(
                    color = backgroundColor.copy(alpha = 0.68f),
                    topLeft = Offset(thumbLeft, thumbTop + thumbHeight * 0.48f),
                    size = Size(thumbWidth, bottomPanelHeight)
                )

                val titleBarHeight = thumbHeight * 0.1f
                val titleY = thumbTop + thumbHeight * 0.56f
                // A corner radius equal to the bar height rounds the ends fully into a pill shape.
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.85f),
                    topLeft = Offset(thumbLeft + contentPadding, titleY),
                    size = Size(thumbWidth * 0.52f, titleBarHeight),
                    cornerRadius = CornerRadius(titleBarHeight)
                )

                drawRoundRect(
                    color = Color.White.copy(alpha = 0.45f),
                    topLeft = Offset(thumbLeft + contentPadding, thumbTop + thumbHeight * 0.71f),
                    size = Size(thumbWidth * 0.34f, titleBarHeight * 0.7f),
                    cornerRadius = CornerRadius(titleBarHeight)
                )

                val badgeWidth = thumbWidth * 0.26f
                val badgeHeight = thumbHeight * 0.14f
                // The badge sits in the top-right corner, inset by 80% of the content padding from
                // both edges.
                drawRoundRect(
                    color = backgroundColor.copy(alpha = 0.78f),
                    topLeft = Offset(
                        x = thumbLeft + thumbWidth - badgeWidth - contentPadding * 0.8f,
                        y = thumbTop + contentPadding * 0.8f
                    ),
                    size = Size(badgeWidth, badgeHeight),
                    cornerRadius = CornerRadius(badgeHeight)
                )

                // Progress bar thickness is 3.5% of the thumbnail height, but never less than 2
                // px, so it stays visible on tiny previews.
                val progressHeight = (thumbHeight * 0.035f).coerceAtLeast(2f)
                val progressBottom = thumbTop + thumbHeight - contentPadding * 0.9f
                // The dark track spans the padded width; the accent fill drawn after it covers 55%
                // of that width at the same position.
                drawRoundRect(
                    color = Color.Black.copy(alpha = 0.4f),
                    topLeft = Offset(thumbLeft + contentPadding, progressBottom - progressHeight),
                    size = Size(thumbWidth - contentPadding * 2f, progressHeight),
                    cornerRadius = CornerRadius(progressHeight)
                )
                drawRoundRect(
                    color = accentColor.copy(alpha = 0.95f),
                    topLeft = Offset(thumbLeft + contentPadding, progressBottom - progressHeight),
                    size = Size((thumbWidth - contentPadding * 2f) * 0.55f, progressHeight),
                    cornerRadius = CornerRadius(progressHeight)
                )
            } finally {
                drawContext.canvas.restore()
            }
        }
    }
}

/**
 * Draws one wide banner card: a portrait artwork panel on the left and a text column with progress
 * on the right.
 */
@Composable
fun WideCwStylePreview(
    modifier: Modifier = Modifier,
    accentColor: Color = SysalinTheme.colors.primary
) {
    val backgroundColor = SysalinTheme.colors.background

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SysalinTheme.radii.sm))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The banner keeps a 5:2 ratio and is limited to 92% of the width and 80% of the
            // height. For a 300 by 120 canvas, min(276, 240) gives 240 by 96, placed at left 30
            // and top 12.
            val bannerWidth = minOf(this.size.width * 0.92f, this.size.height * 0.8f * (5f / 2f))
            val bannerHeight = bannerWidth * (2f / 5f)
            val bannerLeft = (this.size.width - bannerWidth) * 0.5f
            val bannerTop = (this.size.height - bannerHeight) * 0.5f
            val bannerRadius = CornerRadius(this.size.height * 0.05f)
            // The art panel is two-thirds as wide as the banner is tall, so it is a 2:3 portrait
            // block. In the example it is 64 px wide.
            val artWidth = bannerHeight * (2f / 3f)
            // Text column sits right of the artwork, inset by 10% of the remaining width
            val textAreaWidth = bannerWidth - artWidth
            val contentInset = textAreaWidth * 0.1f
            val contentLeft = bannerLeft + artWidth + contentInset
            // The inset is removed on both sides of the text column. In the example, textAreaWidth
            // is 176, the inset is 17.6, contentLeft is 111.6 and contentWidth is 140.8.
            val contentWidth = textAreaWidth - contentInset * 2f

            val clipPath = Path().apply {
                addRoundRect(
                    RoundRect(
                        rect = Rect(Offset(bannerLeft, bannerTop), Size(bannerWidth, bannerHeight)),
                        topLeft = bannerRadius,
                        topRight = bannerRadius,
                        bottomLeft = bannerRadius,
                        bottomRight = bannerRadius
                    )
                )
            }

            // The same save, clip and restore pattern as the thumbnail card; restore sits in
            // finally so the clip never stays applied.
            drawContext.canvas.save()
            try {
                drawContext.transform.clipPath(clipPath, ClipOp.Intersect)

                // The full-canvas fill is clipped to the banner, giving a faint base; the art
                // panel is then painted over its left part at a higher alpha.
                drawRect(color = accentColor.copy(alpha = 0.2f))
                drawRect(
                    color = accentColor.copy(alpha = 0.5f),
                    topLeft = Offset(bannerLeft, bannerTop),
                    size = Size(artWidth, bannerHeight)
                )

                // All three text bars take their height and corner radius from this value,
                // shrinking to 75% and 70% for the second and third lines.
                val titleBar = bannerHeight * 0.11f
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.82f),
                    topLeft = Offset(contentLeft, bannerTop + bannerHeight * 0.18f),
                    size = Size(contentWidth * 0.82f, titleBar),
                    cornerRadius = CornerRadius(titleBar)
                )
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.4f),
                    topLeft = Offset(contentLeft, bannerTop + bannerHeight * 0.34f),
                    size = Size(contentWidth * 0.5f, titleBar * 0.75f),
                    cornerRadius = CornerRadius(titleBar)
                )
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.32f),
                    topLeft = Offset(contentLeft, bannerTop + bannerHeight * 0.47f),
                    size = Size(contentWidth * 0.68f, titleBar * 0.7f),
                    cornerRadius = CornerRadius(titleBar)
                )

                // Bar thickness is 4% of the banner height, with a 2 px minimum.
                val progressHeight = (bannerHeight * 0.04f).coerceAtLeast(2f)
                val progressTop = bannerTop + bannerHeight * 0.72f
                drawRoundRect(
                    color = Color.Black.copy(alpha = 0.4f),
                    topLeft = Offset(contentLeft, progressTop),
                    size = Size(contentWidth, progressHeight),
                    cornerRadius = CornerRadius(progressHeight)
                )
                // The accent fill covers 48% of the track width.
                drawRoundRect(
                    color = accentColor.copy(alpha = 0.95f),
                    topLeft = Offset(contentLeft, progressTop),
                    size = Size(contentWidth * 0.48f, progressHeight),
                    cornerRadius = CornerRadius(progressHeight)
                )

                val subtitleWidth = contentWidth * 0.4f
                // The trailing line is placed 6% of the banner height below the bottom of the
                // progress bar.
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.35f),
                    topLeft = Offset(contentLeft, progressTop + progressHeight + bannerHeight * 0.06f),
                    size = Size(subtitleWidth, titleBar * 0.55f),
                    cornerRadius = CornerRadius(titleBar)
                )
            } finally {
                drawContext.canvas.restore()
            }
        }
    }
}

/**
 * Draws a 2:3 poster with a badge and a progress pill inside it, plus two text bars below the
 * poster and outside its clip.
 */
@Composable
fun PosterCwStylePreview(
    modifier: Modifier = Modifier,
    accentColor: Color = SysalinTheme.colors.primary
) {
    val backgroundColor = SysalinTheme.colors.background

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SysalinTheme.radii.sm))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val textBlockHeight = this.size.height * 0.14f
            val gap = this.size.height * 0.03f
            // The poster is at most 74% of the height tall and 55% of the width wide, which leaves
            // room below it for the 3% gap and 14% text block. For a 200 by 300 canvas, min(148,
            // 110) gives a 110-wide poster that is 165 tall.
            val posterWidth = minOf(this.size.height * 0.74f * (2f / 3f), this.size.width * 0.55f)
            val posterHeight = posterWidth * (3f / 2f)
            val posterLeft = (this.size.width - posterWidth) * 0.5f
            // This centers the whole stack of poster, gap and text block vertically, not the
            // poster alone. Example: (300 - 9 - 42 - 165) / 2 = 42.
            val posterTop = (this.size.height - gap - textBlockHeight - posterHeight) * 0.5f
            val posterRadius = CornerRadius(this.size.height * 0.03f)
            val contentPadding = posterWidth * 0.08f

            val clipPath = Path().apply {
                addRoundRect(
                    RoundRect(
                        rect = Rect(Offset(posterLeft, posterTop), Size(posterWidth, posterHeight)),
                        topLeft = posterRadius,
                        topRight = posterRadius,
                        bottomLeft = posterRadius,
                        bottomRight = posterRadius
                    )
                )
            }

            drawContext.canvas.save()
            try {
                drawContext.transform.clipPath(clipPath, ClipOp.Intersect)

                drawRect(color = accentColor.copy(alpha = 0.45f))

                val badgeWidth = posterWidth * 0.38f
                val badgeHeight = posterHeight * 0.1f
                drawRoundRect(
                    color = backgroundColor.copy(alpha = 0.78f),
                    topLeft = Offset(
                        x = posterLeft + posterWidth - badgeWidth - contentPadding * 0.6f,
                        y = posterTop + contentPadding * 0.6f
                    ),
                    size = Size(badgeWidth, badgeHeight),
                    cornerRadius = CornerRadius(badgeHeight)
                )

                // The fill thickness is 3% of the poster height, with a 2 px minimum.
                val barHeight = (posterHeight * 0.03f).coerceAtLeast(2f)
                // barWidth is used as the backing pill's height: barHeight plus half the content
                // padding above and below it.
                val barWidth = barHeight + contentPadding * 0.5f * 2f
                // barHeightTotal is the top y of that pill, which ends 60% of the content padding
                // above the poster's bottom edge.
                val barHeightTotal = posterTop + posterHeight - barWidth - contentPadding * 0.6f
                val titleWidth = posterWidth - contentPadding * 2f
                drawRoundRect(
                    color = backgroundColor.copy(alpha = 0.7f),
                    topLeft = Offset(posterLeft + contentPadding, barHeightTotal),
                    size = Size(titleWidth, barWidth),
                    cornerRadius = CornerRadius(barWidth)
                )
                // The fill is inset by half the padding on the left and top, so it sits vertically
                // centered in the pill. Its width is half of the pill's inner width.
                drawRoundRect(
                    color = accentColor.copy(alpha = 0.95f),
                    topLeft = Offset(posterLeft + contentPadding + contentPadding * 0.5f, barHeightTotal + contentPadding * 0.5f),
                    size = Size((titleWidth - contentPadding * 1f) * 0.5f, barHeight),
                    cornerRadius = CornerRadius(barHeight)
                )
            } finally {
                // Restoring here removes the poster clip, which lets the text bars below be drawn
                // outside the poster.
                drawContext.canvas.restore()
            }

            // Text starts one gap below the poster and lines up with the poster's left edge. In
            // the example that is 42 + 165 + 9 = 216.
            val textTop = posterTop + posterHeight + gap
            val textHeight = textBlockHeight * 0.42f
            val gapSmall = gap * 0.5f

            drawRoundRect(
                color = accentColor.copy(alpha = 0.55f),
                topLeft = Offset(posterLeft, textTop),
                size = Size(posterWidth * 0.88f, textHeight),
                cornerRadius = CornerRadius(textHeight)
            )
            // The second line is 50% of the poster width and 70% of the first line's height,
            // placed half a gap below it.
            drawRoundRect(
                color = accentColor.copy(alpha = 0.3f),
                topLeft = Offset(posterLeft, textTop + textHeight + gapSmall),
                size = Size(posterWidth * 0.5f, textHeight * 0.7f),
                cornerRadius = CornerRadius(textHeight)
            )
        }
    }
}

/**
 * Shared container for the three layout previews; it supplies the rounded, filled background and
 * runs the given drawing across the whole box.
 */
@Composable
private fun LayoutPreviewFrame(
    modifier: Modifier,
    backgroundColor: Color,
    onDraw: DrawScope.() -> Unit
) {
    // The clip comes before background, so the background is rounded too. Cards drawn past the
    // edges by the layout frames are cut off at these rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SysalinTheme.radii.sm))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        // The canvas fills the box, so size inside onDraw equals the box's size, and all the
        // fractional layout math is measured against it.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = onDraw
        )
    }
}
