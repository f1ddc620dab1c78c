/*
 * Runs a library export or import through LibraryTransferService and keeps the outcome of the most
 * recent one in result. Both operations share one path, which records either the returned count or
 * the failure's message.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.repository.LibraryTransferService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The outcome of the last export or import: how many titles, or why it failed. */
data class LibraryTransferResult(val export: Boolean, val count: Int, val error: String? = null)

/** Exports the library to a file and imports it back, for the Advanced settings. */
@HiltViewModel
class LibraryTransferViewModel @Inject constructor(
    private val transferService: LibraryTransferService,
) : ViewModel() {
    /**
     * Null until a transfer finishes; each finished transfer replaces the previous value.
     */
    private val _result = MutableStateFlow<LibraryTransferResult?>(null)
    val result: StateFlow<LibraryTransferResult?> = _result.asStateFlow()

    fun exportLibrary(file: File) = transfer(export = true) { transferService.exportLibrary(file) }

    fun importLibrary(file: File) = transfer(export = false) { transferService.importLibrary(file) }

    private fun transfer(export: Boolean, run: suspend () -> Int) {
        viewModelScope.launch {
            _result.value = try {
                LibraryTransferResult(export, run())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failure records count 0, with the class name standing in when the exception
                // has no message, so error is set on every failure. Read error, not the count of 0
                // alone, to tell a failure from an empty transfer.
                LibraryTransferResult(export, 0, e.message ?: e.javaClass.simpleName)
            }
        }
    }
}
