/*
 * Builds the "Licenses & attributions" screen as one scrolling column with a header and two
 * labelled groups of clickable rows. The first group credits data services and the second lists
 * playback libraries with their licenses. Two list builders supply the rows, and each row is an
 * AttributionDetailRow. A row draws its optional logo beside the title and notice. Clicking a row
 * asks the system to view the row's URL.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Licenses & attributions, opened from About: the data services the app credits and the
 * playback libraries under their licenses, each row opening its page.
 */
@Composable
fun LicensesAttributionsScreen() {
    // Because verticalScroll comes before padding, the xl inset belongs to the scrolled content
    // and moves with it, instead of staying as a fixed margin around the viewport. The background
    // is drawn behind the full screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // The header is the first child, so the column's sm spacing also separates it from the
        // first section label.
        SettingsDetailHeader(
            stringResource(R.string.about_licenses_attributions),
            stringResource(R.string.about_licenses_attributions_subtitle)
        )
        // The label and its rows are separate siblings, so they keep the column's spacing. The
        // label's own top padding adds to that spacing.
        AttributionSectionLabel(stringResource(R.string.licenses_section_data))
        // The column scope is passed in, so the rows become direct children of this column and
        // share its spacedBy spacing.
        ComposableSingletonsLicensesAttributionsScreen.dataAttributionRows(this)
        AttributionSectionLabel(stringResource(R.string.licenses_section_playback))
        ComposableSingletonsLicensesAttributionsScreen.playbackLicenseRows(this)
    }
}

@Composable
private fun AttributionSectionLabel(text: String) {
    // The extra sm top padding sits on top of the column's sm spacing. A label is therefore twice
    // as far from the row above as rows are from each other.
    Text(
        text = text,
        modifier = Modifier.padding(top = SysalinTheme.spacing.sm),
        color = SysalinTheme.colors.textTertiary,
        style = MaterialTheme.typography.titleSmall
    )
}

/** The services whose data the app shows, as their terms ask to credit them. */
internal fun dataAttributionItems(): List<LicenseAttributionItem> = listOf(
    LicenseAttributionItem(
        title = "TMDB",
        body = "This product uses the TMDB API but is not endorsed or certified by TMDB.",
        url = "https://www.themoviedb.org",
        logo = LicenseLogo.Drawable(R.drawable.rating_tmdb)
    ),
    LicenseAttributionItem(
        title = "Trakt",
        body = "Watch history, lists and scrobbling through the Trakt API.",
        url = "https://trakt.tv",
        logo = LicenseLogo.Raw(R.raw.trakt_tv_glyph)
    ),
    LicenseAttributionItem(
        title = "Simkl",
        body = "Watch history and lists through the Simkl API.",
        url = "https://simkl.com",
        logo = LicenseLogo.Raw(R.raw.simkl_tv_glyph)
    ),
    LicenseAttributionItem(
        title = "MDBList",
        body = "Ratings from several sources through the MDBList API.",
        url = "https://mdblist.com",
        logo = LicenseLogo.Raw(R.raw.mdblist_logo)
    ),
    LicenseAttributionItem(
        title = "IMDb",
        body = "Ratings and trailers; IMDb is a trademark of IMDb.com, Inc.",
        url = "https://www.imdb.com",
        logo = LicenseLogo.Raw(R.raw.imdb_logo_2016)
    ),
    LicenseAttributionItem(
        title = "IntroDB",
        body = "Intro, recap and credits timestamps.",
        url = "https://introdb.app",
        logo = LicenseLogo.Drawable(R.drawable.introdb_favicon)
    ),
)

/** The playback libraries the app ships, with their licenses. */
internal fun playbackLicenseItems(): List<LicenseAttributionItem> = listOf(
    LicenseAttributionItem(
        title = "AndroidX Media3 (ExoPlayer)",
        body = "Apache License 2.0",
        url = "https://github.com/androidx/media"
    ),
    LicenseAttributionItem(
        title = "mpv / libmpv",
        body = "GNU Lesser General Public License 2.1 or later",
        url = "https://github.com/mpv-player/mpv"
    ),
    LicenseAttributionItem(
        title = "FFmpeg",
        body = "GNU Lesser General Public License 2.1 or later",
        url = "https://ffmpeg.org"
    ),
    LicenseAttributionItem(
        title = "libass",
        body = "ISC License",
        url = "https://github.com/libass/libass"
    ),
)

/** One credit: its logo, name and notice; clicking opens its page in a browser when there is one. */
@Composable
internal fun AttributionDetailRow(item: LicenseAttributionItem) {
    // The context is read during composition because onClick is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    SettingsCardSurface(
        onClick = {
            try {
                // ACTION_VIEW lets the system pick an app for the URL. The new-task flag allows
                // starting an activity from a context that may not be an Activity. When no app can
                // handle the intent, the exception is swallowed and the click does nothing.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (_: ActivityNotFoundException) {
            }
        }
    ) {
        Row(
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.lg, vertical = SysalinTheme.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Raw and drawable logos both go through painterResource, while a URL logo loads
            // asynchronously. With no logo, nothing is drawn and the text column starts at the
            // row's padded edge. The logo has no content description because the title text names
            // it.
            when (val logo = item.logo) {
                is LicenseLogo.Raw -> Image(painterResource(logo.resId), null, Modifier.size(32.dp))
                is LicenseLogo.Drawable -> Image(painterResource(logo.resId), null, Modifier.size(32.dp))
                is LicenseLogo.Url -> AsyncImage(model = logo.url, contentDescription = null, modifier = Modifier.size(32.dp))
                null -> Unit
            }
            // The title and notice are stacked with xxs spacing and take the space left of the 32
            // dp logo.
            Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
                Text(text = item.title, style = MaterialTheme.typography.titleMedium)
                Text(text = item.body, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
