package tpbsdo.tpbsdo.tpbsdo.tpbsif;

/**
 * 一条本地推送
 */
public class tpbsint {

    public int type;// 推送 id，也作 PendingIntent 的 requestCode 和通知 id

    public int icon;// 通知小图标

    public String title;

    public String content;

    /**
     * Milliseconds since the epoch, as RTC_WAKEUP takes them.
     */
    public long firstTime;// 触发时间，毫秒

    public Class<?> activityClass;// 点击通知打开的 Activity

    public String channel_id;

    public String channel_name;

}
