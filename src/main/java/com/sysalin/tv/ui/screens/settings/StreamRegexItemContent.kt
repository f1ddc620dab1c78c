/*
 * Draws one preset card for each list index. Clicking a card runs the click action built from that
 * card's pattern and the shared regex and error states. Each card keeps its own focus state, which
 * a focus listener writes and the card's label content receives. Every card built from one
 * instance writes to the same two caller-owned states.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Takes the regex and error states from its caller, so all cards built from one instance act on
 * the same field state.
 */
class StreamRegexItemContent(
    private val items: List<Pair<String, String>>,
    private val regex: MutableState<String>,
    private val regexError: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // Reading items[index] throws when index is outside 0 until items.size, for example index
        // 3 on a three-item list.
        run {
            // First is the label shown on the card, second the pattern applied on click
            val (key, input) = items[index]
            // Focus is remembered per card so it lasts across recompositions. It starts as false
            // until the card gains focus.
            val isFocused = remember { mutableStateOf(false) }

            // The click lambda is remembered with regex and input as keys, so it is rebuilt only
            // when the state object or the pattern changes. A new regexError state alone keeps the
            // old lambda.
            Card(
                onClick = remember(regex, input) {
                    StreamRegexFieldClick(
                        input = input,
                        regex = regex,
                        regexError = regexError,
                    )
                },
                modifier = Modifier.onFocusChanged(remember { StreamRegexFocusListener(isFocused) }),
                shape = CardDefaults.shape(shape = RoundedCornerShape(20.dp)),
                colors = CardDefaults.colors(
                    containerColor = Color.Black.copy(alpha = 0.85f),
                    focusedContainerColor = Color.White.copy(alpha = 0.14f),
                ),
                scale = CardDefaults.scale(focusedScale = 1.02f),
                border = CardDefaults.border(
                    focusedBorder = Border(
                        border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs),
                        shape = RoundedCornerShape(20.dp),
                    ),
                ),
            ) {
                // Passes the focus state object rather than its current value.
                StreamRegexFieldContent(
                    key = key,
                    isFocused = isFocused,
                )
            }
        }
    }
}

/** Applies the card's pattern to the field and clears any error, like [StreamRegexResetAction]. */
internal fun StreamRegexFieldClick(
    input: String,
    regex: MutableState<String>,
    regexError: MutableState<String?>,
): () -> Unit = StreamRegexResetAction(pattern = input, regex = regex, regexError = regexError)

/** A preset card's content: its label, white while the card has focus. */
@Composable
internal fun ColumnScope.StreamRegexFieldContent(key: String, isFocused: MutableState<Boolean>) {
    // StreamRegexLabel returns a function, which is invoked at once with this ColumnScope as its
    // argument.
    StreamRegexLabel(label = key, isFocused = isFocused)(this)
}
