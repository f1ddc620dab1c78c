/*
 * Shows a two-stage choice screen driven by the view model's selectedMode flow. While the mode is
 * null, two mode cards are shown. Once a mode is set, there is one card per HomeLayout entry, each
 * with its preview. Clicking a mode card stores the mode in the view model, and the recomposition
 * swaps in the layout stage; clicking a layout card passes that layout to selectLayout. Each stage
 * creates its own FocusRequester on its leftmost card and requests focus after a frame, so the
 * remote always starts on that card.
 */
package com.sysalin.tv.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.ui.components.ClassicLayoutPreview
import com.sysalin.tv.ui.components.GridLayoutPreview
import com.sysalin.tv.ui.components.ModernLayoutPreview
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The start's first choice: Essential or Advanced, then the Home layout (Classic, Grid or Modern,
 * each with its animated preview). Back from the layouts returns to the modes. Picking a layout
 * ends the step.
 */
@Composable
fun ExperienceModeSelectionScreen(viewModel: ExperienceModeSelectionViewModel = hiltViewModel()) {
    // collectAsState starts from the StateFlow's current value, so a fresh view model (mode null)
    // composes the mode stage on the first frame.
    val selectedMode by viewModel.selectedMode.collectAsState()
    // Enabled only in the layout stage, so in the mode stage Back goes to whatever handler lies
    // beneath this screen. Setting the mode to null recomposes back into the mode cards.
    BackHandler(enabled = selectedMode != null) { viewModel.selectMode(null) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg),
            modifier = Modifier.padding(SysalinTheme.spacing.xxl)
        ) {
            // Each branch remembers its own FocusRequester, so switching stages drops the old
            // requester and creates a new one. That new key restarts RequestFocusOnce, and focus
            // moves to the new stage's first card.
            if (selectedMode == null) {
                StepTitle(title = stringResource(R.string.experience_selection_title), subtitle = null)
                val firstFocus = remember { FocusRequester() }
                // Only the Essential card gets firstFocus, so in this stage focus starts on
                // Essential rather than Advanced.
                RequestFocusOnce(firstFocus)
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)) {
                    ChoiceCard(
                        title = stringResource(R.string.experience_mode_essential),
                        description = stringResource(R.string.experience_mode_confirm_essential_subtitle),
                        width = 300.dp,
                        onClick = { viewModel.selectMode(ExperienceMode.ESSENTIAL) },
                        modifier = Modifier.focusRequester(firstFocus)
                    )
                    ChoiceCard(
                        title = stringResource(R.string.experience_mode_advanced),
                        description = stringResource(R.string.experience_mode_confirm_advanced_subtitle),
                        width = 300.dp,
                        onClick = { viewModel.selectMode(ExperienceMode.ADVANCED) }
                    )
                }
            } else {
                StepTitle(
                    title = stringResource(R.string.layout_selection_title),
                    subtitle = stringResource(R.string.layout_selection_subtitle)
                )
                val firstFocus = remember { FocusRequester() }
                RequestFocusOnce(firstFocus)
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)) {
                    // Entries come in declaration order, and only index 0 gets the requester, so
                    // focus starts on the first declared HomeLayout.
                    HomeLayout.entries.forEachIndexed { index, layout ->
                        LayoutCard(
                            layout = layout,
                            onClick = { viewModel.selectLayout(layout) },
                            modifier = if (index == 0) Modifier.focusRequester(firstFocus) else Modifier
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun StepTitle(title: String, subtitle: String?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            color = SysalinTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        // The mode stage passes null, so no second Text and no extra top padding are drawn there.
        if (subtitle != null) {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = SysalinTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = SysalinTheme.spacing.xs)
            )
        }
    }
}

/** A choice of the step: a title over its description. */
@Composable
private fun ChoiceCard(
    title: String,
    description: String,
    width: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    preview: (@Composable (Boolean) -> Unit)? = null,
) {
    // Holds whether the card or any descendant has focus (hasFocus, not isFocused). The value is
    // passed to preview so layout previews animate only under focus. It is local state and resets
    // if the card leaves composition.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(SysalinTheme.radii.lg)
    // The TV Surface handles the remote's click and its own focus styling. Focused cards scale to
    // 1.04 and get the focus-ring border, which reuses the container shape so the ring follows the
    // rounded corners.
    Surface(
        onClick = onClick,
        modifier = modifier
            .width(width)
            .onFocusChanged { focused = it.hasFocus },
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.backgroundElevated,
            focusedContentColor = SysalinTheme.colors.textPrimary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.04f),
        border = ClickableSurfaceDefaults.border(focusedBorder = Border(SysalinTheme.focusRing.border(2.dp), shape = shape))
    ) {
        Column(
            modifier = Modifier.padding(SysalinTheme.spacing.lg),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            // Mode cards pass no preview, so nothing is drawn here. Layout cards draw their
            // preview above the title and pass it the current focus state.
            preview?.invoke(focused)
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            // LayoutCard passes an empty description, so layout cards show only their title while
            // mode cards show both lines.
            if (description.isNotEmpty()) {
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                    color = SysalinTheme.colors.textSecondary
                )
            }
        }
    }
}

/** A layout with its preview, which moves while the card has focus. */
@Composable
private fun LayoutCard(layout: HomeLayout, onClick: () -> Unit, modifier: Modifier) {
    // Cards here are 240.dp wide against 300.dp for the two mode cards, which keeps the row of
    // layout cards narrower. Each preview is full card width and 130.dp tall.
    ChoiceCard(
        title = layout.displayName,
        description = "",
        width = 240.dp,
        onClick = onClick,
        modifier = modifier,
        preview = { focused ->
            val previewModifier = Modifier
                .fillMaxWidth()
                .height(130.dp)
            when (layout) {
                // Each HomeLayout entry needs its own branch in this when for its card to get a
                // preview.
                HomeLayout.CLASSIC -> ClassicLayoutPreview(modifier = previewModifier, animated = focused)
                HomeLayout.GRID -> GridLayoutPreview(modifier = previewModifier, animated = focused)
                HomeLayout.MODERN -> ModernLayoutPreview(modifier = previewModifier, animated = focused)
            }
        }
    )
}

/** Focus goes to [requester] once it is placed. */
@Composable
private fun RequestFocusOnce(requester: FocusRequester) {
    // Keyed on the requester, so it runs once per requester instance rather than on every
    // recomposition. A new stage's requester starts it again.
    LaunchedEffect(requester) {
        // Waits one frame so the focusRequester modifier is attached before focus is requested.
        // runCatching absorbs the exception requestFocus throws when no focusable is attached to
        // the requester, for example if the stage changed first.
        withFrameNanos { }
        runCatching { requester.requestFocus() }
    }
}
