/*
 * Wraps one ongoing notification whose custom layout shows a title, a progress bar and a count
 * text. The constructor registers a high-importance channel on Android 8.0 and later and builds
 * the notification. Setters write straight into that notification's content view.
 * updateNotifyWithLimit drops pushes that come less than a second after the last accepted one.
 */
package com.yt.ythyflylibrary.base.utils.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.yt.ythyflylibrary.R;

public class NotificationTool {
    //对系统通知栏信息刷新进行封装
    //调用方法：
    // 1.实例化对象
    // 2.调用setNotifyText,setNotifyProgress设置内容后调用updateNotify刷新
    // 3.调用cancelNotify取消通知
    // 4.刷新次数达到RefreshCount后会调用initNotification重新加载通知
    private static final int RefreshCount = 500;//刷新限制
    private static final int SendTimeSeparator = 1000;//发送信息间隔限制（单位毫秒）
    private int currentRefreshCount = 0;//刷新计数器
    private long lastSendTime = 0;//上一次刷新时间
    public Context mContext;
    public NotificationManager mNotificationManager;
    public Notification notification;
    /**
     * Fixed id, so every notify replaces the same entry and cancelNotify removes it.
     */
    public int notifyId = 30001;
    public String channelId = "HAIER";

    public NotificationTool(Context context){
        this.mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that NotificationCompat ignores the channel id
        // set on the builder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId, "上传进度", NotificationManager.IMPORTANCE_HIGH);
            // 创建Channel
            mNotificationManager.createNotificationChannel(channel);
        }
        initNotification();

    }

    private void initNotification() {//重新加载为最初始状态
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notify_view);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mContext.getPackageName());
        builder.setChannelId(channelId).setPriority(NotificationCompat.PRIORITY_MAX).setCustomContentView(remoteViews).setSmallIcon(R.drawable.ic_launcher_foreground);
        notification = builder.build();
        // The ongoing flag keeps the user from swiping the notification away, so it stays until
        // cancelNotify is called.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
    }

    public void cancelNotify(){//删除通知
        mNotificationManager.cancel(notifyId);
    }

    public void setNotifyProgress(int progress, int max){//设置进度条
        // With max 0 the count text keeps its previous value and only the bar is set; progress 3
        // with max 10 shows 3/10.
        if(max!=0) {
            notification.contentView.setTextViewText(R.id.notify_view_progress_text, progress + "/" + max);
        }
        notification.contentView.setProgressBar(R.id.notify_view_progress,max,progress,false);
    }

    public void setNotifyText(String title){//设置标题
        notification.contentView.setTextViewText(R.id.notify_view_title,title);
    }

    public void updateNotify(){//刷新通知
        // Each setter call adds another action to the same RemoteViews, so after 500 pushes the
        // notification is rebuilt from a fresh layout before this push.
        if(currentRefreshCount >= RefreshCount){
            initNotification();
            currentRefreshCount = 0;
        }
        mNotificationManager.notify(notifyId, notification);
        currentRefreshCount = currentRefreshCount + 1;
    }

    public void updateNotifyWithLimit(){
        long thisSendTime = System.currentTimeMillis();
        // lastSendTime starts at 0, so the first call always pushes; after a push at 5000 ms, a
        // call at 5800 is dropped and one at 6000 goes through.
        if(thisSendTime - lastSendTime >= SendTimeSeparator) {
            updateNotify();
            lastSendTime = thisSendTime;
        }
    }


}
