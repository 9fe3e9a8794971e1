/*
 * Downloads photos from a connected DJI aircraft's camera storage into a per-user DCIM folder,
 * keeping only files whose camera timestamp lies inside the current task's recorded flight window.
 * initStorageLocation registers the list-state listener and picks SD card or internal storage as
 * the media source, and initMediaManager then stores the expected photo count, popup and callback
 * and asks the camera for its file list. getFileList polls until the listener reports UP_TO_DATE,
 * then downloadFileByIndex builds one Flowable per matching file, runs them merged, and reports
 * totals, progress and the result folder through DownLoadCallback. Because only
 * initStorageLocation adds the listener, calling initMediaManager without it leaves the state at
 * IDLE and getFileList polling indefinitely.
 */
package com.yt.ythyflylibrary.base.utils

import android.content.Context
import android.os.Environment
import android.util.Log
import android.widget.PopupWindow
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.yt.ythyflylibrary.base.component.App
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaFileDownloadListener
import dji.v5.manager.datacenter.media.MediaFileFilter
import dji.v5.manager.datacenter.media.MediaFileListDataSource
import dji.v5.manager.datacenter.media.MediaFileListState
import dji.v5.manager.datacenter.media.MediaFileListStateListener
import dji.v5.manager.datacenter.media.MediaManager
import dji.v5.manager.datacenter.media.PullMediaFileListParam
import dji.v5.utils.common.LogUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Holds per-instance state (listener, retry count, popup, callback), and getInstance builds a new
 * instance on each call, so these values are not shared between callers.
 */
class AircraftSDCareUtil(val context: Context) {
    /**
     * Null until initMediaManager sets it; until then every callback call below is skipped by the
     * safe call.
     */
    internal var downloadCallback: DownLoadCallback? = null

    private var popupWindow: PopupWindow? = null
    /**
     * Written only by fileListStateListener and read by getFileList to decide whether the camera's
     * list is ready.
     */
    private var currentFileListState = MediaFileListState.IDLE
    /**
     * Expected photo count: sizes the list request in startDownload and drives the halving check
     * before onFileSize.
     */
    private var photoNumber = 100;
    /**
     * Incremented once per failed download pass and compared against MAX_RETRIES in the error
     * handler.
     */
    private var retries = 0
    private val fileListStateListener = MediaFileListStateListener { currentFileListState = it }
    /**
     * Computed once on first use, so the username read at that moment is kept for the rest of this
     * instance's life; the trailing slash lets file names be appended directly.
     */
    private val destDir: String by lazy {
        val username = SPUtils.getInstance().getString("username")
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + "/sampleclientV5/" + username + "/"
    }

    /**
     * Recursively deletes a file or directory tree; on a missing path it creates the directories
     * instead, so downloadFileByIndex follows it with mkdirs to have an empty folder either way.
     */
    private fun deleteFile(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                val children = file.listFiles()
                if (children != null) {
                    for (f in children) {
                        deleteFile(f)
                    }
                }
            }
            file.delete()
        } else {
            file.mkdirs()
        }
    }

    /**
     * Entered from getFileList and again from the retry path; each entry clears destDir, filters
     * the list by the flight window and starts a new merged download pass.
     */
    private fun downloadFileByIndex(mediaFileList: List<MediaFile>?) {
        deleteFile(File(destDir))
        File(destDir).mkdirs()
        // Without a recorded start time no window can be formed, so the pass ends and the media
        // session is closed.
        val currentTaskStatus = GreenDaoManager().Selecttask(Constants.taskid)
        if (null == currentTaskStatus || currentTaskStatus.flyStratTime.isNullOrBlank()) {
            ToastUtils.showShort("数据异常，请手动获取上传。")
            ThreadUtils.runOnUiThread {
                popupWindow?.dismiss()
                exitPlayBack()
            }
            return
        }

        // A missing end time makes the window end now; this sets the field on the loaded object
        // only.
        if (currentTaskStatus.flyEndTime.isNullOrBlank()) {
            currentTaskStatus.flyEndTime = System.currentTimeMillis().toString()
        }
        // The end time set above is epoch milliseconds, the unit getDjiMediaFileCreateTime
        // returns, and the start time is compared in that same unit.
        val flyEndTime = currentTaskStatus.flyEndTime.toLong()
        val flyStartTime = currentTaskStatus.flyStratTime.toLong()
        Log.e("downloadFileByIndex", "时间 : $flyEndTime $flyStartTime")
        Log.e("downloadFileByIndex", "mediaFileList size : ${mediaFileList?.size}")
        if (mediaFileList.isNullOrEmpty()) {
            ThreadUtils.runOnUiThread {
                popupWindow?.dismiss()
                ToastUtils.showLong("未读取到照片，请检查SD卡是否正常")
                exitPlayBack()
            }
            return
        }
        // totalFileSize sums only files inside the window; finishedFileCount is a Float because
        // onNext takes floats.
        var totalFileSize = 0L
        var finishedFileCount = 0f
        val mergeDownTask: ArrayList<Flowable<File>> = ArrayList()
        mediaFileList.forEach {
            val destPath = this.destDir + it.fileName
            val destFile = File(destPath)
            val djiMediaFileCreateTime: Long = getDjiMediaFileCreateTime(it.date)
            // Both bounds are inclusive: with start 1000 and end 5000, a file stamped 5000 is
            // downloaded and one at 5001 is not.
            if (flyStartTime <= djiMediaFileCreateTime && djiMediaFileCreateTime <= flyEndTime) {
                if (destFile.exists()) {
                    destFile.delete()
                }
                totalFileSize += it.fileSize
                // Flowable.create defers its body, so no transfer starts until mergeDelayError
                // subscribes below.
                mergeDownTask.add(
                    Flowable.create(
                        { it1 ->
                            val fos = FileOutputStream(destPath, false)
                            val bos = BufferedOutputStream(fos)
                            // Shared by onFinish and onFailure so the stream is closed on either
                            // outcome; a close error is only logged.
                            fun closeBos() {
                                try {
                                    bos.close()
                                } catch (e: IOException) {
                                    LogUtils.e("MediaFile", "close error: " + e.message)
                                }
                            }
                            it.pullOriginalMediaFileFromCamera(0, object : MediaFileDownloadListener {
                                override fun onStart() {
                                }

                                override fun onRealtimeDataUpdate(bytes: ByteArray, l: Long) {
                                    try {
                                        // A write error is logged and the transfer goes on; the
                                        // resulting short file is caught by the size check in
                                        // onFinish.
                                        bos.write(bytes)
                                        bos.flush()
                                    } catch (e: IOException) {
                                        LogUtils.e("MediaFile", "write error: " + e.message)
                                    }
                                }

                                override fun onProgress(total: Long, current: Long) {
                                }

                                override fun onFinish() {
                                    closeBos()
                                    // Success requires the written length to equal the
                                    // camera-reported size; a mismatch errors this Flowable, which
                                    // after the merge ends leads to the retry path.
                                    if (destFile.length() == it.fileSize) {
                                        it1.onComplete()
                                        finishedFileCount += 1f
                                        // Example: after the third verified file of ten, onNext
                                        // receives 3f and 10f.
                                        downloadCallback?.onNext(finishedFileCount, mergeDownTask.size.toFloat())
                                    } else {
                                        it1.onError(Throwable("File size mismatch"))
                                    }
                                }

                                override fun onFailure(error: IDJIError?) {
                                    closeBos()
                                    // The SDK error description becomes the Throwable message
                                    // shown in the retry toast.
                                    it1.onError(Throwable(error?.description() ?: "Unknown error"))
                                }
                            })
                        },
                        BackpressureStrategy.ERROR
                    )
                )
            }
        }

        ToastUtils.showLong("本次拉取图片数量${mergeDownTask.size}")
        Log.e("downloadFileByIndex", "mergeDownTask size : ${mergeDownTask.size}")

        // Example: photoNumber 100 with 200 queued files gives mergeCount 100, difference 0 within
        // -3..3, so onFileSize reports 100; with 100 queued files, mergeCount 50 gives difference
        // 50, so the full 100 is reported.
        val mergeCount = mergeDownTask.size / 2
        val shouldMerge = photoNumber - mergeCount in -3..3
        if (shouldMerge) {
            downloadCallback?.onFileSize(totalFileSize, mergeDownTask.size / 2)
        } else {
            downloadCallback?.onFileSize(totalFileSize, mergeDownTask.size)
        }

        // mergeDelayError starts every download at once and only signals an error after the others
        // end. An error starts downloadFileByIndex again, which empties destDir first, so the
        // whole set is pulled again, up to MAX_RETRIES times; then the check ends.
        Flowable.mergeDelayError(mergeDownTask)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
            }
            .subscribe({
            }, {
                // Runs on the main thread; retries is raised before the comparison, so with
                // MAX_RETRIES 3 the first three errors restart the download and the fourth ends
                // it, giving at most four passes.
                ThreadUtils.runOnUiThread {
                    LogUtils.e("pullOriginalMediaFile", "异常 ${it.message}")
                    if (++retries > MAX_RETRIES) {
                        popupWindow?.dismiss()
                        ToastUtils.showLong("媒体拉取失败,请返回至完成重新尝试")
                        exitPlayBack()
                        return@runOnUiThread
                    }
                    ToastUtils.showShort("异常:${it.message}正尝试重新拉取")
                    // Re-reads the current list from MediaManager instead of reusing the list this
                    // pass received.
                    downloadFileByIndex(MediaManager.getInstance().mediaFileListData.data)
                }
            }, {
                // An empty queue completes at once: no file falls in the flight window, so the
                // check ends (the toast above told the count).
                if (mergeDownTask.size > 0) {
                    // Receives the folder, not the single files; every completed pass ends with
                    // exitPlayBack.
                    downloadCallback?.onSuccess(File(destDir))
                } else {
                    popupWindow?.dismiss()
                }
                exitPlayBack()
            })
    }

    /**
     * Removes the list-state listener, stops list pulling and disables MediaManager; the outcome
     * of disable is ignored. After this, currentFileListState no longer updates.
     */
    private fun exitPlayBack() {
        MediaManager.getInstance().removeVideoPlayStateListener { }
        MediaManager.getInstance().removeMediaFileListStateListener(fileListStateListener)
        MediaManager.getInstance().stopPullMediaFileListFromCamera()
        MediaManager.getInstance().disable(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {

            }

            override fun onFailure(error: IDJIError) {

            }
        })
    }

    /**
     * Builds epoch milliseconds in the device's default time zone; Calendar months are zero-based,
     * so a DateTime month of 3 becomes 2, and milliseconds are zeroed because Calendar.getInstance
     * starts from the current time.
     */
    private fun getDjiMediaFileCreateTime(dt: DateTime): Long {
        val year = dt.year
        val month = dt.month
        val day = dt.day
        val hour = dt.hour
        val minute = dt.minute
        val second = dt.second
        val calendar = Calendar.getInstance()
        calendar.apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    /**
     * 文件列表就绪后开始下载，否则每2秒重试
     */
    internal fun getFileList() {
        // Only UP_TO_DATE starts a download; any other state reschedules this check.
        if (currentFileListState == MediaFileListState.UP_TO_DATE) {
            downloadFileByIndex(MediaManager.getInstance().mediaFileListData.data)
        } else {
            // Observable.timer emits on RxJava's computation scheduler, so the next check, and any
            // download it starts, runs off the main thread.
            Observable.timer(2, TimeUnit.SECONDS).subscribe {
                getFileList()
            }
        }
    }

    /**
     * 开始下载文件
     */
    private fun startDownload() {
        // Aborts before touching MediaManager when App reports no aircraft connection.
        if (!App.isConnect()) {
            ThreadUtils.runOnUiThread {
                popupWindow?.dismiss()
                ToastUtils.showShort("无人机未连接，请确保无人机已开机且正确连接")
            }
            return
        }
        // Requests up to photoNumber + 300 entries, 400 for 100 expected photos; files outside the
        // flight window are dropped later by the time filter.
        val pullMediaFileListParamBuilder = PullMediaFileListParam.Builder().count(photoNumber + 300)
        val productType = KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType))
        // For these two products MediaManager is enabled again here and the list is pulled with
        // the ALL filter; other products pull photos only, relying on the enable done in
        // initStorageLocation.
        if (productType == ProductType.DJI_MINI_3_PRO || productType == ProductType.DJI_MINI_3) {
            MediaManager.getInstance().enable(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    val pullMediaFileListParam = pullMediaFileListParamBuilder.filter(MediaFileFilter.ALL).build()
                    MediaManager.getInstance()
                        .pullMediaFileListFromCamera(pullMediaFileListParam, object : CommonCallbacks.CompletionCallback {
                            override fun onSuccess() {
                                getFileList()
                            }

                            override fun onFailure(error: IDJIError) {
                                ToastUtils.showShort("媒体拉取失败,请返回至完成重新尝试")
                            }

                        })
                }

                override fun onFailure(error: IDJIError) {
                    ToastUtils.showShort("媒体拉取失败,请返回至完成重新尝试")
                }
            })
        } else {
            val pullMediaFileListParam = pullMediaFileListParamBuilder.filter(MediaFileFilter.PHOTO).build()
            MediaManager.getInstance()
                .pullMediaFileListFromCamera(pullMediaFileListParam, object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        getFileList()
                    }

                    override fun onFailure(error: IDJIError) {
                        ToastUtils.showShort("媒体拉取失败,请返回至完成重新尝试")
                    }

                })
        }
    }

    /**
     * Per pass, onFileSize is called once before downloads start, onNext after each size-verified
     * file, and onSuccess once with destDir when every file completed and at least one was queued.
     */
    interface DownLoadCallback {
        fun onNext(finishCount: Float, maxCount: Float)
        fun onSuccess(file: File)
        fun onFileSize(allFileSize: Long, maxCount: Int)
    }

    /**
     * Returns this for chaining; without a connection it dismisses the given popup and keeps none
     * of the arguments.
     */
    fun initMediaManager(photoNumber: Int, popupWindow: PopupWindow, callback: DownLoadCallback): AircraftSDCareUtil {
        if (!App.isConnect()) {
            ToastUtils.showShort("设备连接异常，请检查后重新连接")
            popupWindow.dismiss()
            return this
        }
        this.photoNumber = photoNumber
        this.downloadCallback = callback
        this.popupWindow = popupWindow
        startDownload()
        return this
    }

    /**
     * Adds the listener before enabling MediaManager so list-state changes are seen; storage
     * defaults to internal unless the camera reports SDCARD, including when no storage info is
     * returned.
     */
    fun initStorageLocation(): AircraftSDCareUtil {
        if (App.isConnect()) {
            MediaManager.getInstance().addMediaFileListStateListener(fileListStateListener)
            MediaManager.getInstance().enable(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    val storageInfos =
                        KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyCameraStorageInfos))
                    val location =
                        if (storageInfos?.currentStorageType == CameraStorageLocation.SDCARD) CameraStorageLocation.SDCARD else CameraStorageLocation.INTERNAL
                    val source = MediaFileListDataSource.Builder().setLocation(location).build()
                    MediaManager.getInstance().setMediaFileDataSource(source)
                }

                override fun onFailure(error: IDJIError) {
                    ToastUtils.showShort("进入多媒体文件管理模块失败，请检查无人机是否连接正常")
                }

            })
        } else {
            ToastUtils.showShort("请检查无人机是否连接")
        }
        return this
    }


    companion object {
        /**
         * Number of extra passes allowed after the first failed one.
         */
        private const val MAX_RETRIES = 3

        /**
         * Returns a new instance on every call rather than a shared one.
         */
        @JvmStatic
        fun getInstance(context: Context) = AircraftSDCareUtil(context)

    }
}
