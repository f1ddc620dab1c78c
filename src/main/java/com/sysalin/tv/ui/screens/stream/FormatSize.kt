package com.sysalin.tv.ui.screens.stream

import android.content.Context
import com.sysalin.tv.R

/** A size in bytes in the largest unit it fills: 512 B, 3.2 KB, 700.0 MB ([formatMB]), 1.8 GB. */
internal fun formatSize(context: Context, bytes: Long): String = when {
    bytes >= 1L shl 30 -> context.getString(R.string.unit_size_gb, String.format("%.1f", bytes / (1024.0 * 1024.0 * 1024.0)))
    bytes >= 1L shl 20 -> formatMB(context, bytes)
    bytes >= 1L shl 10 -> context.getString(R.string.unit_size_kb, String.format("%.1f", bytes / 1024.0))
    else -> context.getString(R.string.unit_size_b, bytes)
}
