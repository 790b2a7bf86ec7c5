/*
 * Holds the options of one picking request and checks whether an image pick fits the system photo
 * picker.
 */
package photopicker

import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore

data class PickActivityArgs(
    val type: PickerType,
    val mimeTypes: List<String>,
    val localOnly: Boolean,
    val grantPermissions: Boolean,
    val limit: Int,
    val limitResult: LimitResult,
    val limitToast: String,
    val imageQuality: Int,
    val usePhotoPicker: Boolean,
    val initDir:String?
) {
    /**
     * Returns a tag and value for the first unmet condition, or null; non-image types always get
     * null.
     */
    fun buildFilter(): Pair<String, String>? {
        val maxLimit = when {
            // Devices below Android 11, or on Android 11 or 12 without extension version 2, fall
            // back to a fixed limit of 100.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(
                Build.VERSION_CODES.R
            ) >= 2 -> {
                // Maximum number of items the system photo picker allows
                MediaStore.getPickImagesMaxLimit()
            }
            else -> 100
        }

        when (type) {
            PickerType.IMAGE -> {
                if (limit > maxLimit) {
                    // For example, limit 150 against maxLimit 100 yields ("_max_limit", "100").
                    return "_max_limit" to maxLimit.toString()
                }

                // PhotoPicker does not support mimetypes other than
                // image/* or video/*
                if (mimeTypes.isNotEmpty()) {
                    val onlyImageVideo = mimeTypes.all {
                        it.startsWith("image/") || it.startsWith("video/")
                    }
                    if (!onlyImageVideo) {
                        // A single type that is neither image nor video rejects the whole list,
                        // which is returned in its toString form.
                        return "_mimetype" to mimeTypes.toString()
                    }
                }
            }
            else -> {}
        }
        return null
    }
}
