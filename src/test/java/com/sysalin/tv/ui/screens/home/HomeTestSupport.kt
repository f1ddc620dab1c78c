package com.sysalin.tv.ui.screens.home

import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.player.pressKey
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.ParameterizedType

/** Clicks the clickable element labelled [label], once it shows. */
fun ComposeTestRule.clickLabel(label: String) {
    waitUntil(WAIT_MS) { onAllNodes(hasClickAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasClickAction() and hasText(label)).performClick()
}

/** Focuses the poster card [card] (once nothing takes the focus back) and presses the remote's Menu: its options. */
fun ComposeTestRule.openOptions(activity: ComponentActivity, card: SemanticsMatcher) {
    await {
        runCatching { onNode(card).requestFocus() }
        onAllNodes(card and isFocused()).fetchSemanticsNodes().isNotEmpty()
    }
    pressKey(activity, KeyEvent.KEYCODE_MENU)
}

/** From a fresh start to Home in [layout]. */
fun ComposeTestRule.startHome(activity: ComponentActivity, layout: HomeLayout = HomeLayout.CLASSIC) =
    passStart(activity, layout = layout)

/** A singleton of the app's Hilt graph by its binding's name ("watchProgressPreferences"). */
@Suppress("UNCHECKED_CAST")
fun <T> graph(name: String): T {
    val component = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
        .generatedComponent()
    val field = component.javaClass.declaredFields.first {
        it.name == "${name}Provider" && it.genericType is ParameterizedType
    }
    field.isAccessible = true
    val provider = field.get(component)
    return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
}
