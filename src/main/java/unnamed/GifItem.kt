package unnamed

/** One Tenor GIF: its id, the full GIF URL and a small preview URL. */
data class GifItem(val id: String, val url: String, val previewUrl: String)
