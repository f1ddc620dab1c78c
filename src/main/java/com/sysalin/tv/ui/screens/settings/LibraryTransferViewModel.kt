package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.data.repository.LibraryTransferService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LibraryTransferViewModel @Inject constructor(
    private val transferService: LibraryTransferService,
) : ViewModel()
