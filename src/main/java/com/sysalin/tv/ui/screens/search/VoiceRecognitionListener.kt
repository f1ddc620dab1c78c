/*
 * Receives speech recognizer callbacks and writes them into Compose state. RMS changes set a level
 * between 0 and 1, while errors and final results stop listening and reset that level. Errors show
 * a toast picked by error code, and the first final result, trimmed, goes to the current query
 * callback. The remaining callbacks do nothing.
 */
package com.sysalin.tv.ui.screens.search

import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class VoiceRecognitionListener(
    private val context: Context,
    private val voiceNoSpeechMessage: String,
    private val voiceMicPermissionMessage: String,
    private val voiceFailedMessage: String,
    private val isVoiceListening: MutableState<Boolean>,
    private val voiceRmsLevel: MutableState<Float>,
    private val onVoiceQueryResultState: State<(String) -> Unit>
) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
        // Map the RMS level onto 0..1.
        val normalized = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f)
        voiceRmsLevel.value = normalized
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
    }

    override fun onError(error: Int) {
        isVoiceListening.value = false
        voiceRmsLevel.value = 0f
        Log.w("SearchScreen", "Voice recognition error: $error")
        when (error) {
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> {
                Toast.makeText(context, voiceMicPermissionMessage, Toast.LENGTH_SHORT).show()
            }
            SpeechRecognizer.ERROR_NO_MATCH,
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> {
                Toast.makeText(context, voiceNoSpeechMessage, Toast.LENGTH_SHORT).show()
            }
            // Client and busy errors end listening without showing any toast.
            SpeechRecognizer.ERROR_CLIENT,
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> Unit
            else -> {
                Toast.makeText(context, voiceFailedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResults(results: Bundle?) {
        isVoiceListening.value = false
        voiceRmsLevel.value = 0f
        // A missing bundle, list or first entry gives an empty string, which is still passed on.
        val recognized = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.firstOrNull()
            .orEmpty()
            .trim()
        // The callback is read from state on each result, so the newest lambda runs even though
        // this listener was built earlier.
        onVoiceQueryResultState.value.invoke(recognized)
    }

    override fun onPartialResults(partialResults: Bundle?) {
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }
}
