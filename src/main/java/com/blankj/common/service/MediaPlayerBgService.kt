/*
 * Keeps the app's process active in the background. The service loops a bundled audio resource
 * under a partial wake lock and runs a polling thread. Every 5 seconds that thread broadcasts
 * APP_ENTER_BACKGROUND while the app is not in the foreground and re-posts the foreground
 * notification. The companion's startService sets the volatile isCheck flag before starting the
 * service, and stopService clears it, which is the only thing that ends the polling loop. Call
 * startService before stopService, since only startService stores the intent that stopService
 * needs.
 */
package com.blankj.common.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.blankj.common.R
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.Utils

class MediaPlayerBgService : Service() {

    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Fills the foreground notification with the app name plus a running suffix as title and the
     * app icon as small icon.
     */
    private val mNotificationConsumer = Utils.Consumer<NotificationCompat.Builder> { builder ->
        builder.setContentTitle(AppUtils.getAppName() + "正在运行中")
        builder.setSmallIcon(AppUtils.getAppIconId())
    }

    override fun onCreate() {
        super.onCreate()
        mMediaPlayer = MediaPlayer.create(Utils.getApp(), R.raw.slient)
        // The partial wake lock keeps the CPU running while playback continues, and looping keeps
        // playback, and so the lock, going without end.
        mMediaPlayer?.setWakeMode(Utils.getApp(), PowerManager.PARTIAL_WAKE_LOCK)
        mMediaPlayer?.isLooping = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Skips starting again when the service gets another start command while the player is
        // already playing.
        if (null != mMediaPlayer && !mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.start()
        }

        // Each start command launches its own polling thread, and every such thread exits once
        // isCheck becomes false.
        Thread(Runnable {
            while (isCheck) {
                try {

                    // 当应用不在前台的时候算在后台运行,发送广播
                    if (!AppUtils.isAppForeground()) {
                        sendBroadcast(Intent("APP_ENTER_BACKGROUND"))
                    }

                    // Reuses notification id 1 on each pass, so the notification is replaced
                    // rather than stacked; the first pass also makes the startForeground call that
                    // startForegroundService expects on Android O and later.
                    startForeground(1, NotificationUtils.getNotification(
                            NotificationUtils.ChannelConfig("2", "NotificationChannel", NotificationManagerCompat.IMPORTANCE_DEFAULT),
                            mNotificationConsumer
                    ))

                    Thread.sleep(5000)
                } catch (e: InterruptedException) {
                    // An interrupt only prints the trace; the loop carries on while isCheck stays
                    // true.
                    e.printStackTrace()
                }
            }
        }).start()

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing and nulling the player turns later ?. calls into no-ops, and
        // stopForeground(true) also removes the notification.
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        stopForeground(true)
    }

    override
    fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        const val TAG = "MediaPlayerBgService"
        @Volatile var isCheck = false
        private var mServiceIntent: Intent? = null

        /**
         * 开启服务
         */
        fun startService() {
            // Returns early without touching isCheck or mServiceIntent when an instance is already
            // running.
            if (ServiceUtils.isServiceRunning(MediaPlayerBgService::class.java)) {
                Log.e(TAG, "MediaPlayerBgService isRunning")
                return
            }
            // Set before the service starts so the polling loop in onStartCommand runs from its
            // first check.
            isCheck = true
            mServiceIntent = Intent(Utils.getApp(), MediaPlayerBgService::class.java)
            val intent = mServiceIntent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.getApp().startForegroundService(intent)
            } else {
                Utils.getApp().startService(intent)
            }
        }

        /**
         * 停止服务
         */
        fun stopService() {
            isCheck = false
            // Clearing isCheck ends all polling threads; if startService never stored an intent,
            // only the flag changes.
            mServiceIntent?.let { Utils.getApp().stopService(it) }
        }
    }
}
