/*
 * Lets a web page ask for an image that is picked from the gallery or taken with the camera, and
 * then cropped. startImagePicking checks the request and uses the granted permissions to decide
 * which sources to offer. It then stores an ImageUploadingInfo in pendingUpload and starts
 * startGalleryPick or startCamera. Both hand a successful image URI to startCropping, while
 * failures go to finishPickingImage. pendingUpload carries the web notifier across these
 * asynchronous activity results, so it must be set before a source is launched.
 */
package app.bridge

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.action.ImageUploadingInfo
import app.action.MessageDialogAction
import app.action.MessageDialogActionItem
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageOptions
import config.AppConfig
import dialogs.MessageDialog
import events.EventData
import io.oneqr.android.app.smartcooler.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import launcher.ActivityLaunchRequest
import launcher.CameraLaunchRequest
import logging.Logger
import resource.AppResources

/**
 * Aliases for the permission names, so the when branches below can match list entries against
 * them.
 */
private const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
private const val CAMERA = Manifest.permission.CAMERA

/**
 * Returns false only when the request has no non-empty uploading-url. Otherwise it returns true
 * even if nothing is picked, and the outcome reaches the web side later through notifier.
 */
fun WebMessageHandler.startImagePicking(
    webEventData: EventData,
    notifier: (Map<String, Any>) -> Unit
): Boolean {
    val activity: AppActivityBase = coordinator.activity
    val jsonData = webEventData.json
    // When a JSON body exists, params are never read, even if the key is missing from the JSON. A
    // value that is not a String becomes empty and rejects the request.
    val uploadingUri = (if (jsonData != null) jsonData.opt("uploading-url") else webEventData.params["uploading-url"])
        as? String ?: ""
    if (uploadingUri.isEmpty()) {
        return false
    }
    val sizeValue = if (jsonData != null) jsonData.opt("size") else webEventData.params["size"]
    // A size that is not an Int, such as the string "512", falls back to 0.
    val outputSize = sizeValue as? Int ?: 0

    fun granted(permission: String) =
        activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun startPickImageFromLibrary() {
        startGalleryPick()
    }

    fun startTakingImageByCamera() {
        startCamera(activity)
    }

    // The list holds the usable image sources in a fixed order, library first and camera second.
    // That order sets the order of the dialog options and of the which index.
    val permissions = mutableListOf<String>()
    if (granted(READ_EXTERNAL_STORAGE)) {
        permissions.add(READ_EXTERNAL_STORAGE)
    }
    // The camera is offered only when both WRITE_EXTERNAL_STORAGE and CAMERA are granted.
    // firstOrNull finds a missing one, and null means none is missing.
    val camera = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, CAMERA)
        .firstOrNull { !granted(it) } == null
    if (camera) {
        permissions.add(CAMERA)
    }
    when (permissions.size) {
        0 -> {
            // No usable image source, offer the app settings screen instead
            val dialog = MessageDialog.newInstance(
                AppResources.getString(R.string.espwebappbase_permission_request_title),
                AppResources.getString(R.string.espwebappbase_image_permission_request_body),
                listOf(
                    MessageDialogActionItem(
                        AppResources.getString(R.string.espwebappbase_generic_text_cancel),
                        MessageDialogAction.Style.CANCEL,
                        { }
                    ),
                    MessageDialogActionItem(
                        AppResources.getString(R.string.espwebappbase_dialog_title_settings),
                        MessageDialogAction.Style.NORMAL,
                        {
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.packageName)
                            )
                            activity.startActivity(intent)
                        }
                    )
                )
            )
            // The dialog is shown on the main thread: directly when already there, otherwise
            // posted to the main looper.
            val showDialog = { with(activity) { showDialog(dialog) } }
            if (Looper.getMainLooper().isCurrentThread) {
                showDialog()
            } else {
                Handler(Looper.getMainLooper()).post { showDialog() }
            }
            // The web side gets an empty result right away, without waiting for the user's choice
            // in the dialog.
            notifier(emptyMap())
        }
        1 -> {
            // The pendingUpload is set before picking starts so the picking callbacks can report to
            // this notifier.
            pendingUpload = ImageUploadingInfo(uploadingUri, outputSize, notifier)
            // Only the two constants are ever added to permissions, so the else branch is not
            // reached.
            when (permissions[0]) {
                READ_EXTERNAL_STORAGE -> startPickImageFromLibrary()
                CAMERA -> startTakingImageByCamera()
                else -> Unit
            }
        }
        else -> {
            // Options keep the order of permissions, so the clicked index maps back to the same
            // source: which 0 is the library and which 1 is the camera.
            val options = permissions
                .map {
                    when (it) {
                        READ_EXTERNAL_STORAGE -> AppResources.getString(R.string.espwebappbase_image_picking_from_library)
                        CAMERA -> AppResources.getString(R.string.espwebappbase_image_taking_by_camera)
                        else -> null
                    }
                }.filterNotNull()
                .toTypedArray()
            AlertDialog.Builder(activity).apply {
                setItems(options) { _, which ->
                    if (which < permissions.size) {
                        pendingUpload = ImageUploadingInfo(uploadingUri, outputSize, notifier)
                        when (permissions[which]) {
                            READ_EXTERNAL_STORAGE -> startPickImageFromLibrary()
                            CAMERA -> startTakingImageByCamera()
                            else -> Unit
                        }
                    }
                }
                // Picking an item also dismisses the dialog, but by then the pendingUpload is set, so
                // the pick is not also reported as empty.
                setOnDismissListener {
                    if (pendingUpload == null) {
                        notifier(emptyMap())
                    }
                }
                show()
            }
        }
    }
    return true
}

@SuppressLint("SimpleDateFormat")
fun WebMessageHandler.startCamera(activity: AppCompatActivity) {
    // The timestamp only labels the file name; createTempFile adds its own unique part, so two
    // calls in the same second still get separate files.
    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
    val timeStamp = sdf.format(Date())
    // A null directory (external storage not available) and an IOException both lead to the
    // empty-result branch below.
    val imageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val tempFile = if (imageDir == null) {
        null
    } else {
        try { File.createTempFile("JPEG_${timeStamp}_", ".jpg", imageDir) } catch (e: IOException) { null }
    }
    if (tempFile == null) {
        // If failed to create a temp file, notify an empty result to the web
        pendingUpload?.notifier?.invoke(emptyMap())
        pendingUpload = null
        return
    }
    // The camera app writes into the temp file through this content URI. The authority must match
    // a FileProvider the app declares, or getUriForFile throws.
    val contentUri: Uri = FileProvider.getUriForFile(activity, "${AppConfig.metaApplicationId}.espwebappbase.fileprovider", tempFile)
    // Stored for the later steps; if no request is pending, nothing is stored here.
    pendingUpload?.tempFileUri = contentUri
    Logger.log(logTag, "startCamera() temp file uri=$contentUri")
    // result is true when the camera reports a saved photo, and that same contentUri is then
    // cropped.
    coordinator.activity.launchRequest(CameraLaunchRequest(contentUri) { result ->
        if (result) {
            startCropping(contentUri)
        } else {
            finishPickingImage()
        }
    })
}

fun WebMessageHandler.startGalleryPick() {
    val intent = Intent(Intent.ACTION_PICK)
        .apply {
            type = "image/*"
        }
    // A result with no data URI, such as a cancelled pick, ends the request with an empty result.
    coordinator.activity.launchRequest(ActivityLaunchRequest(intent) { result: ActivityResult ->
        result.data?.data?.let {
            startCropping(it)
        } ?: finishPickingImage()
    })
}

fun WebMessageHandler.startCropping(uri: Uri) {
    val cropImageOptions = CropImageOptions()
    val activity: AppActivityBase = this.activity
    // The default options are validated before being put into the bundle.
    cropImageOptions.validate()
    val intent = Intent()
    intent.setClass(activity, CropImageActivity::class.java)
    val bundle = Bundle()
    // The source URI and the options go inside one nested bundle, under the extra keys read by the
    // cropping activity.
    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri)
    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions)
    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle)
    // A CropResultHandler built with this handler is passed as the result callback, cast to the
    // function type that ActivityLaunchRequest takes.
    coordinator.activity.launchRequest(ActivityLaunchRequest(intent, CropResultHandler(this) as (ActivityResult) -> Unit))
}

/**
 * Shared end point for a cancelled camera and an empty gallery result.
 */
fun WebMessageHandler.finishPickingImage() {
    Logger.log(logTag, "finishPickingImage() bad picking result.")
    // The pendingUpload is cleared so a later result cannot notify this request a second time.
    pendingUpload?.notifier?.invoke(emptyMap())
    pendingUpload = null
}
