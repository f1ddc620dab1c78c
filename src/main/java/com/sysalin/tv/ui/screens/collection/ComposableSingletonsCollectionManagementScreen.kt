/*
 * Supplies fixed composable slot lambdas for the collection management screen: text labels as
 * plain content lambdas, and icons as RowScope extension lambdas. Each is a top-level val, so it
 * is created once and the same instance is passed on every recomposition. Text is looked up with
 * stringResource while composing, so labels follow the current locale and configuration.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.sysalin.tv.R

/**
 * Stateless composable slot content (button labels and icons) used by the
 * collection management screen.
 */
internal val `importLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_import))
}
internal val `newLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_new))
}
/**
 * Shows the same string resource as cancelButtonLabel, but the two are separate values, so
 * changing the resource id in one does not change the other.
 */
internal val `cancelLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_cancel))
}
internal val `deleteConfirmLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_delete_confirm))
}
internal val `cancelButtonLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_cancel))
}
internal val `pasteClipboardLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_paste_clipboard))
}
internal val `validateLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_validate))
}
internal val `loadFileLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_load_file))
}
internal val `confirmImportLabel`: @Composable () -> Unit = {
    Text(stringResource(R.string.collections_confirm_import))
}
/**
 * The RowScope receiver lets these icon lambdas fill row-shaped content slots. The localized
 * contentDescription is what accessibility services read, since the icon shows no text.
 */
internal val `moveUpIcon`: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.KeyboardArrowUp,
        contentDescription = stringResource(R.string.cd_move_up),
    )
}
internal val `moveDownIcon`: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.KeyboardArrowDown,
        contentDescription = stringResource(R.string.cd_move_down),
    )
}
internal val `editIcon`: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = stringResource(R.string.cd_edit),
    )
}
/**
 * Uses the cd_delete description, which is a different resource from the
 * collections_delete_confirm label on the confirming button.
 */
internal val `deleteIcon`: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(R.string.cd_delete),
    )
}
