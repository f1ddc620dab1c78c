package coil3.size

// Wrappers that keep calls to newer platform APIs out of their callers' bodies.
object ApiModelOutline0 {
  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun read(reader: android.media.MediaParser.InputReader, bs: ByteArray, i: Int, i1: Int): Int {
    // Reads at most i1 bytes into bs from offset i and returns the count read, or -1 at end of
    // input.
    return reader.read(bs, i, i1)
  }

  /**
   * Throws ClassCastException when m is not a MediaParser.InputReader; callers must only pass
   * objects already known to be one.
   */
  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun asInputReader(m: Any) = m as android.media.MediaParser.InputReader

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
