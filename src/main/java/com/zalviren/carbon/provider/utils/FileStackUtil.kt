package com.zalviren.carbon.provider.utils

import android.net.Uri

import com.filestack.Client
import com.filestack.Config
import com.filestack.FileLink
import com.filestack.StorageOptions
import com.filestack.transforms.ImageTransformTask
import com.filestack.transforms.tasks.ResizeTask
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.io.File
import java.io.IOException

class FileStackUtil(val apiKey: String) {

    private val tag = FileStackUtil::class.java.simpleName
    private val transformSize = 500
    private val FILESTACK_URL_PREFIX = "https://cdn.filestackcontent.com"
    /**
     * Config and client are lazy, so apiKey is first used on the first upload.
     */
    private val config: Config by lazy { Config(apiKey) }
    private val client: Client by lazy { Client(config) }
    val standardResizeTask: ResizeTask

    init {
        // Built once with transformSize (500) passed to both builder calls.
        standardResizeTask = ResizeTask.Builder()
                .width(transformSize)
                .height(transformSize)
                .build()
    }

    /**
     * @param handle part of the url that indicates that the url is from file stack
     * @return the concatenated string of the filestack url and the handle
     */
    fun buildUrlFromHandle(handle: String): String {
        // Joins with a single slash, so a handle that already starts with a slash ends up with
        // two.
        return FILESTACK_URL_PREFIX + "/" + handle
    }

    /**
     * @param uri the uri to file location stored on device
     * @return name of file
     */
    fun extractFileNameFromUri(uri: Uri): String {
        val file = File(uri.path)
        return file.name
    }

    /**
     * @param fileLink  the actual file on the Filestack servers
     * @param tasks     done in order of the ImageTransformTasks
     * @return The file that was transformed on the FileStack servers
     */
    fun transformFileLink(fileLink: FileLink, vararg tasks: ImageTransformTask): Single<FileLink> {
        // Nothing runs until subscription, and every subscription repeats the transform.
        return Single.create { source: SingleEmitter<FileLink> ->
            try {
                // An empty task list is reported as an error rather than emitting the
                // untransformed link.
                if (tasks.isEmpty()) {
                    source.onError(IllegalArgumentException("No ImageTransformTasks Found, must have 1 or more"))
                } else {

                    val transform = fileLink.imageTransform()

                    // Tasks are applied in the order they were passed.
                    tasks.forEach { transform.addTask(it) }

                    val transformedFileLink = transform.store()

                    Logger.log("Transformed ImageMessage:", buildUrlFromHandle(transformedFileLink.handle))
                    source.onSuccess(transformedFileLink)
                }
            } catch (t: Throwable) {
                BreadcrumbHelper.logMessage("Error with Transforming", t.message)
                source.onError(t)
            }
        }
    }

    /**
     * @param path the uri to file location stored on device
     * @param options can specify config options
     * @return FileLink of file uploaded on FileStack servers
     */
    fun uploadFile(path: String, options: StorageOptions): Single<FileLink> {
        // The upload starts only on subscription, and each subscription uploads the file again.
        return Single.create { source: SingleEmitter<FileLink> ->

            try {
                val uploadedFileLink = client.upload(path, false, options)
                Logger.log(tag, "Uploaded ImageMessage: " + buildUrlFromHandle(uploadedFileLink.handle))
                source.onSuccess(uploadedFileLink)
            } catch (t: IOException) {
                // The failure is logged before being passed on to the subscriber.
                BreadcrumbHelper.logMessage(tag, "Error with Uploading " + t.message)
                source.onError(t)
            }

        }
    }

}
