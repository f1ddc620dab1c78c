package com.sysalin.tv.ui.screens.tmdb

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TmdbEntityBrowseViewModel @Inject constructor() : ViewModel()
