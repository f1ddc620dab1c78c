/*
 * Runs the same build as modernHomePresentationFor with the same cache, but also passes
 * warmStartCatalogRowCount to buildModernHomePresentation.
 */
package com.sysalin.tv.ui.screens.home

internal suspend fun HomeViewModel.warmStartModernHomePresentation(
    input: ModernHomePresentationInput,
    warmStartCatalogRowCount: Int,
): ModernHomePresentationState =
    buildModernHomePresentation(
        input = input,
        cache = modernCarouselRowBuildCache,
        context = appContext,
        warmStartCatalogRowCount = warmStartCatalogRowCount,
    )
