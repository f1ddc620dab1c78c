/*
 * Forwards a poster item and its addon base URL to the view model's poster options show call.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.MetaPreview

internal class PosterOptionsOpener(private val viewModel: SearchViewModel) : (MetaPreview, String) -> Unit {
    override fun invoke(item: MetaPreview, addonBaseUrl: String) = viewModel.posterOptions.show(item, addonBaseUrl)
}
