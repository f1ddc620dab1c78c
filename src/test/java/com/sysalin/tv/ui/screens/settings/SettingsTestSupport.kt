package com.sysalin.tv.ui.screens.settings

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.text

/** From the start (through its steps): the sidebar's Settings. */
fun ComposeTestRule.openSettings(activity: ComponentActivity) {
    val settings = activity.text(R.string.nav_settings)
    passStart(activity)
    onNodeWithContentDescription(settings, useUnmergedTree = true).performClick()
    waitForClickable(activity.text(R.string.appearance_title))
}

fun ComposeTestRule.waitForClickable(text: String) =
    waitUntil(WAIT_MS) { onAllNodes(hasClickAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** Waits until a node shows [text], scrolling each list through until one composes it. */
fun ComposeTestRule.scrollToText(text: String) = waitUntil(WAIT_MS) {
    onAllNodes(hasClickAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() ||
        onAllNodes(hasScrollAction()).let { lists ->
            lists.fetchSemanticsNodes().indices.any { runCatching { lists[it].performScrollToNode(hasText(text)) }.isSuccess }
        }
}

/**
 * Clicks the clickable node showing [text] (a rail entry, a row or an option), scrolled into view
 * (a list is scrolled through until it composes the node), as the remote's OK does: by its click
 * action, not a touch at its place (an expanded sidebar may lie over it).
 */
fun ComposeTestRule.clickText(text: String) {
    scrollToText(text)
    val lists = onAllNodes(hasScrollAction() and androidx.compose.ui.test.hasAnyDescendant(hasText(text)))
    if (lists.fetchSemanticsNodes().isNotEmpty()) lists[lists.fetchSemanticsNodes().size - 1].performScrollToNode(hasText(text))
    onNode(hasClickAction() and hasText(text)).performSemanticsAction(SemanticsActions.OnClick)
}

/** Whether a clickable row shows both [title] and [value]. */
fun ComposeTestRule.rowShows(title: String, value: String): Boolean =
    onAllNodes(hasClickAction() and hasText(title) and hasText(value)).fetchSemanticsNodes().isNotEmpty()
