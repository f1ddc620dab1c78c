/*
 * Sets the retry button's content lambda from ErrorState inside a bare Row on a plain
 * ComponentActivity. It then looks for the node with the text "Retry", so the test fails if that
 * label stops resolving from the string table.
 */
package com.sysalin.tv.ui.components

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The retry label that ErrorState's button shows comes from the app's linked string table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorStateStringsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun retryButtonContentShowsRetryString() {
        // A plain ComponentActivity is enough because the check needs nothing from the app's own
        // activity or graph.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The content expects a RowScope receiver, so it is called with the Row's scope as this.
        activity.setContent { Row { ComposableSingletonsErrorState.retryButtonContent(this) } }
        // The English text is matched literally, so the check depends on the default value of the
        // retry string.
        compose.onNodeWithText("Retry").assertExists()
    }
}
