/*
 * Gson target for a push message's JSON: the outer fields carry the display type and an id that is
 * reused as the notification id, and a nested body holds the notification text.
 */
package com.obvilor.qichuxing.push;

public class PushData {
    public String display_type; //展示类型:notification 通知展示
    public int random_min;      //同时用作通知id
    public PushBody body;
    public String msg_id;

    public class PushBody {
        public String ticker;   //通知管理的显示内容
        public String title;    //通知标题
        public String text;     //通知内容
        public boolean play_vibrate;    // 应用程序运行的时候是否振动
        public boolean play_lights;     //应用程序运行的时候是否闪光灯
        public String play_sound;       //应用程序运行的时候是否有声音
        public String after_open;
    }
}
