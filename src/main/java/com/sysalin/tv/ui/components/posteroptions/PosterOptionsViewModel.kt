/*
 * Each member forwards to the injected PosterOptionsController, which is marked @Singleton. Every
 * instance of this view model, whichever screen or dialog obtains it, therefore reads and changes
 * the same state.
 */
package com.sysalin.tv.ui.components.posteroptions

import androidx.lifecycle.ViewModel
import com.sysalin.tv.domain.model.MetaPreview
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

/** Gives the poster options dialog, and screens that open it, the shared [PosterOptionsController]. */
@HiltViewModel
class PosterOptionsViewModel @Inject constructor(
    private val controller: PosterOptionsController,
) : ViewModel() {
    val state: StateFlow<PosterOptionsState?> = controller.state

    fun show(item: MetaPreview, addonBaseUrl: String) = controller.show(item, addonBaseUrl)

    fun toggleLibrary() = controller.toggleLibrary()

    fun markWatched() = controller.markWatched()

    fun dismiss() = controller.dismiss()
}
