package com.sysalin.tv.ui.components.posteroptions

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PosterOptionsViewModel @Inject constructor(
    private val controller: PosterOptionsController,
) : ViewModel()
