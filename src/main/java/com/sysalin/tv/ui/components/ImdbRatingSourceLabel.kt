/*
 * Labels a rating as coming from IMDb, either as a logo image or as plain text, chosen by a
 * build-level feature flag. Both branches use the same localized string, as the image's content
 * description or as the visible text, so accessibility services get the same label either way.
 */
package com.sysalin.tv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.sysalin.tv.R
import com.sysalin.tv.core.build.AppFeaturePolicy

@Composable
fun ImdbRatingSourceLabel(
    logoModifier: Modifier,
    textStyle: TextStyle,
    textColor: Color,
    textModifier: Modifier = Modifier
) {
    val imdbLabel = stringResource(R.string.cd_imdb)

    if (AppFeaturePolicy.imdbRatingLogoEnabled) {
        val context = LocalContext.current
        // Keyed on context, so the request for the bundled raw logo resource is built once per
        // context rather than on every recomposition.
        val imageRequest = remember(context) {
            ImageRequest.Builder(context)
                .data(R.raw.imdb_logo_2016)
                .build()
        }
        AsyncImage(
            model = imageRequest,
            contentDescription = imdbLabel,
            modifier = logoModifier,
            contentScale = ContentScale.Fit
        )
    } else {
        Text(
            text = imdbLabel,
            style = textStyle,
            color = textColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = textModifier
        )
    }
}
