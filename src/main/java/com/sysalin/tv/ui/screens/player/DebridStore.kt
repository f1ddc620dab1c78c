package com.sysalin.tv.ui.screens.player

// Debrid service with its display label, full names and short code.
private data class DebridStore(
    val display: String,
    val fullNames: List<String>,
    val code: String
)
