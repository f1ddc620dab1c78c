/*
 * Builds the modern home presentation using the view model's shared carousel row cache and app
 * context.
 */
package com.sysalin.tv.ui.screens.home

internal suspend fun HomeViewModel.modernHomePresentationFor(
    input: ModernHomePresentationInput,
): ModernHomePresentationState =
    buildModernHomePresentation(
        input = input,
        cache = modernCarouselRowBuildCache,
        context = appContext,
    )
