package gr.peldero.eortologio.update

/** The build the update server offers: its version, the file's address and the file's SHA-256. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val url: String,
    val sha256: String,
)
