package unnamed

/** A newer release offered by the update server (UpdateChecker.check). */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val changelog: String,
)
