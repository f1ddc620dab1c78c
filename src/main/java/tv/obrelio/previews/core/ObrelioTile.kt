/*
 * Public value pairing a sheet URL with an integer rectangle x, y, w, h.
 */
package tv.obrelio.previews.core

public data class ObrelioTile(
    val sheetUrl: String,
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
)
