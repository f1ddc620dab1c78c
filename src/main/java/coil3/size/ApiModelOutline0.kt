package coil3.size

// Wrappers that keep calls to newer platform APIs out of their callers' bodies.
object ApiModelOutline0 {
  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun read(reader: android.media.MediaParser.InputReader, buffer: ByteArray, offset: Int, length: Int): Int {
    // Reads at most length bytes into buffer from offset and returns the count read, or -1 at
    // end of input.
    return reader.read(buffer, offset, length)
  }

  /**
   * Throws ClassCastException when reader is not a MediaParser.InputReader; callers must only pass
   * objects already known to be one.
   */
  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun asInputReader(reader: Any) = reader as android.media.MediaParser.InputReader

  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun newBinder(token: String) = android.os.Binder(token)

  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun newTransaction() = android.view.SurfaceControl.Transaction()

  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun newSurfaceSyncGroup(token: String) = android.window.SurfaceSyncGroup(token)

  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun setPreferredColorSpace(options: android.graphics.BitmapFactory.Options, colorSpace: android.graphics.ColorSpace?) {
    options.inPreferredColorSpace = colorSpace
  }

  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun setGestureExclusionRects(bar: androidx.media3.ui.DefaultTimeBar, rects: List<android.graphics.Rect>) {
    bar.setSystemGestureExclusionRects(rects)
  }
}
