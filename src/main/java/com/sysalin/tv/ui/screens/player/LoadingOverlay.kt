/*
 * Shows a full-screen loading overlay for the player that fades in and out: a black base, an
 * optional cropped backdrop, a darkening vertical gradient, and a centred artwork area. The
 * artwork area shows the logo if there is one, otherwise the title, otherwise a spinner. A
 * non-null progress either fills the logo from left to right or, when no logo can be shown, drives
 * a thin bar in the bottom text stack. That stack also holds the source line, the filename and a
 * crossfading message. The entry fade and the pulse live inside the AnimatedVisibility content, so
 * they start fresh whenever that content composes again after being fully hidden.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.theme.SysalinMotion
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Height of the logo box; the spinner box below uses the same 180 dp, so the centre column keeps
 * the same height whichever branch is shown.
 */
private val LOADING_ARTWORK_BOX_HEIGHT = 180.dp

/**
 * Blank strings count as absent for every text and URL parameter, so "" and null behave the same.
 */
@Composable
fun LoadingOverlay(
    visible: Boolean,
    backdropUrl: String?,
    logoUrl: String?,
    title: String? = null,
    message: String? = null,
    sourceLine: String? = null,
    filename: String? = null,
    // Null = indeterminate; non-null = determinate logo fill or progress bar.
    progress: Float? = null,
    modifier: Modifier = Modifier
) {
    // Set by the base logo's onError. Keying remember on logoUrl clears the flag when a new URL
    // arrives, so one failed URL does not hide later logos.
    var logoLoadError by remember(logoUrl) { mutableStateOf(false) }
    // Once the logo fails, this turns false and the centre falls back to the title or spinner. If
    // progress is non-null, isProgressMode then turns true and the bottom bar takes over the
    // progress display.
    val hasLogo = !logoUrl.isNullOrBlank() && !logoLoadError
    // The progress bar is only shown when there is no logo to fill.
    val isProgressMode = progress != null && !hasLogo
    // The caller's modifier is applied to the visibility wrapper, so it affects the whole overlay,
    // including during the fade.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(250)),
        exit = fadeOut(animationSpec = tween(200))
    ) {
        val context = LocalContext.current
        // This starts false and flips to true in the first frame, which gives animateFloatAsState
        // a 0-to-1 change to animate rather than starting at 1.
        var entered by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { entered = true }
        // The 400 ms delay plus the 700 ms fade means the logo or title reaches full opacity about
        // 1.1 s after the content appears. This alpha is not used while the logo is filling with
        // progress.
        val entryAlpha by animateFloatAsState(
            targetValue = if (entered) 1f else 0f,
            animationSpec = tween(
                durationMillis = 700,
                delayMillis = 400,
                easing = LinearEasing
            ),
            label = "loadingLogoAlpha"
        )
        val infiniteTransition = rememberInfiniteTransition(label = "loadingLogoPulse")
        // Reverse mode swings 1.0 → 1.04 → 1.0, so one full pulse takes 4 s. It runs even when
        // nothing reads it, because the transition is always composed.
        val pulseScale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.04f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "loadingLogoScale"
        )
        // The request is rebuilt only when the context or URL changes, so recomposition does not
        // start a new load. A null request skips the backdrop image entirely.
        val backdropRequest = remember(context, backdropUrl) {
            if (backdropUrl.isNullOrBlank()) null
            else ImageRequest.Builder(context)
                .data(backdropUrl)
                .crossfade(true)
                .build()
        }
        // This is only read inside the hasLogo branch, which already requires a non-blank logoUrl,
        // so the null case is never passed to AsyncImage.
        val logoRequest = remember(context, logoUrl) {
            if (logoUrl.isNullOrBlank()) null
            else ImageRequest.Builder(context)
                .data(logoUrl)
                .crossfade(true)
                .build()
        }
        // The alpha byte rises at each stop, so the bottom of the screen, where the text column
        // sits, is darkest. The brush is remembered once because it depends on no input.
        val gradient = remember {
            Brush.verticalGradient(
                0.0f to Color(0x4D000000),
                0.35f to Color(0x99000000),
                0.7f to Color(0xCC000000),
                1.0f to Color(0xE6000000)
            )
        }
        // The black background shows through while the backdrop loads, and stays when there is no
        // backdrop.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            if (backdropRequest != null) {
                // With Crop, TopEnd keeps the top-right corner of the image in view and trims the
                // left and bottom edges instead.
                AsyncImage(
                    model = backdropRequest,
                    contentDescription = stringResource(R.string.cd_loading_backdrop),
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.TopEnd,
                    contentScale = ContentScale.Crop
                )
            }
            // Children of a Box are drawn in order, so this gradient sits above the backdrop and
            // below all text.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gradient)
            )
            // Both the centre column and the bottom column are children of this box. The bottom
            // one overrides the centred alignment with align(BottomCenter).
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Order of choice: a loadable logo wins, then a non-blank title, then the
                    // spinner.
                    if (hasLogo) {
                        // When progress is present, the dimmed logo is overlaid with a copy
                        // clipped to the fill fraction in the drawWithContent block below.
                        val hasProgress = progress != null
                        // A null progress becomes 0, so the fill animation is still composed but
                        // is not drawn when there is no progress. Values outside 0..1 are clamped,
                        // for example 1.3 becomes 1.
                        val logoProgressTarget = (progress ?: 0f).coerceIn(0f, 1f)
                        // The duration is chosen from the new target. A jump from 0.6 to 1.0
                        // finishes in 160 ms, while a step from 0.3 to 0.6 takes 400 ms.
                        val animatedLogoFill by animateFloatAsState(
                            targetValue = logoProgressTarget,
                            animationSpec = tween(
                                durationMillis = if (logoProgressTarget >= 0.999f) 160 else 400,
                                easing = LinearEasing
                            ),
                            label = "loadingLogoFill"
                        )
                        // Both logo images fill this same 320×180 dp box with Fit, so the clipped
                        // copy lines up exactly over the dimmed base.
                        Box(
                            modifier = Modifier
                                .width(320.dp)
                                .height(LOADING_ARTWORK_BOX_HEIGHT)
                        ) {
                            // Only this base copy reports errors. A failure here removes the whole
                            // logo branch on the next recomposition.
                            AsyncImage(
                                model = logoRequest,
                                contentDescription = stringResource(R.string.cd_loading_logo),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .graphicsLayer {
                                        // During progress the base stays static at 25% opacity as
                                        // the unfilled background. Without progress it fades in
                                        // and pulses like the title does.
                                        if (hasProgress) {
                                            this.alpha = 0.25f
                                        } else {
                                            this.alpha = entryAlpha
                                            this.scaleX = pulseScale
                                            this.scaleY = pulseScale
                                        }
                                    },
                                contentScale = ContentScale.Fit,
                                onError = { logoLoadError = true }
                            )
                            // This is a second, full-opacity copy of the same request. It is drawn
                            // only inside the filled fraction.
                            if (hasProgress) {
                                AsyncImage(
                                    model = logoRequest,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .drawWithContent {
                                            // For example, a fill of 0.5 in a 320 dp box draws
                                            // only the left 160 dp, in pixels, of the full-opacity
                                            // logo.
                                            val clipWidth = size.width * animatedLogoFill
                                            // At zero fill nothing is drawn, leaving only the
                                            // dimmed base.
                                            if (clipWidth > 0f) {
                                                clipRect(left = 0f, top = 0f, right = clipWidth, bottom = size.height) {
                                                    // Inside clipRect the receiver is a plain DrawScope.
                                                    // The label reaches the outer content scope, which
                                                    // is the one that can draw this image's own content.
                                                    this@drawWithContent.drawContent()
                                                }
                                            }
                                        },
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    } else if (!title.isNullOrBlank()) {
                        // The title fallback uses the same entry fade and pulse as the logo and
                        // wraps to at most two lines.
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(horizontal = SysalinTheme.spacing.xl)
                                .graphicsLayer {
                                    this.alpha = entryAlpha
                                    this.scaleX = pulseScale
                                    this.scaleY = pulseScale
                                },
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            style = MaterialTheme.typography.headlineMedium
                        )
                    } else {
                        // Content loading: plain LoadingIndicator
                        Box(
                            modifier = Modifier.size(180.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner gets no fade or pulse and appears as soon as the overlay
                            // fades in.
                            LoadingIndicator()
                        }
                    }
                }
                // Progress alone is enough to show the bottom column when it is drawn as a bar
                // rather than as a logo fill.
                val showBottomOverlay =
                    !sourceLine.isNullOrBlank() ||
                        !filename.isNullOrBlank() ||
                        !message.isNullOrBlank() ||
                        isProgressMode

                if (showBottomOverlay) {
                    // One shadow is shared by every bottom text so the lines stay readable over
                    // bright parts of the backdrop.
                    val shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.85f),
                        offset = Offset(0f, 2f),
                        blurRadius = 6f
                    )
                    // Horizontal padding keeps full-width text off the screen edges. Vertical
                    // padding lifts the column above the bottom edge.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(
                                horizontal = SysalinTheme.spacing.lg,
                                vertical = SysalinTheme.spacing.xxl
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The source line is limited to one line, clipped rather than ellipsised.
                        if (!sourceLine.isNullOrBlank()) {
                            Text(
                                text = sourceLine,
                                modifier = Modifier.fillMaxWidth(),
                                color = Color.White.copy(alpha = 0.72f),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.labelMedium.copy(shadow = shadow),
                                maxLines = 1
                            )
                        }
                        // The filename may wrap to two lines, then ends with an ellipsis.
                        if (!filename.isNullOrBlank()) {
                            Text(
                                text = filename,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 2.dp),
                                color = Color.White.copy(alpha = 0.62f),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.labelMedium.copy(shadow = shadow),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // The gap before the message area appears only when one of the two lines
                        // above it is shown.
                        if (!sourceLine.isNullOrBlank() || !filename.isNullOrBlank()) {
                            Spacer(Modifier.height(6.dp))
                        }
                        val showMessage = !message.isNullOrBlank()
                        // The fixed 40 dp height reserves space even when there is no message, so
                        // the progress bar below does not shift. A null target renders an empty
                        // box, so a removed message fades out instead of vanishing.
                        Crossfade(
                            targetState = if (showMessage) message else null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp),
                            animationSpec = tween(durationMillis = 260),
                            label = "loadingMessageCrossfade"
                        ) { loadingMessage ->
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // This is null in the state being crossfaded to when the message
                                // is cleared.
                                if (loadingMessage != null) {
                                    Text(
                                        text = loadingMessage,
                                        modifier = Modifier.fillMaxWidth(),
                                        color = Color.White.copy(alpha = 0.72f),
                                        textAlign = TextAlign.Center,
                                        style = MaterialTheme.typography.labelMedium.copy(shadow = shadow),
                                        maxLines = 2,
                                    )
                                }
                            }
                        }
                        // The bar appears only when progress is non-null and no logo can show it.
                        if (isProgressMode) {
                            Spacer(Modifier.height(10.dp))
                            // This has its own animation, separate from the logo fill. Its
                            // duration comes from the theme's motion tokens, and it uses the same
                            // clamping to 0..1.
                            val animatedProgress by animateFloatAsState(
                                targetValue = (progress ?: 0f).coerceIn(0f, 1f),
                                animationSpec = tween(
                                    durationMillis = SysalinMotion.tokens.durations.overlay
                                ),
                                label = "loadingProgress"
                            )
                            // The track is a fixed 240 dp wide with a faint white fill. Its height
                            // and corner radius match the fill bar.
                            Box(
                                modifier = Modifier
                                    .width(240.dp)
                                    .height(SysalinTheme.spacing.xs)
                                    .background(
                                        Color.White.copy(alpha = 0.20f),
                                        RoundedCornerShape(SysalinTheme.radii.xxs)
                                    )
                            ) {
                                // fillMaxWidth takes a fraction of the track, so a progress of
                                // 0.25 draws a 60 dp bar starting from the left.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(animatedProgress)
                                        .height(SysalinTheme.spacing.xs)
                                        .background(
                                            Color.White.copy(alpha = 0.85f),
                                            RoundedCornerShape(SysalinTheme.radii.xxs)
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
