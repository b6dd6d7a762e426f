/*
 * Handles JPush broadcasts, but only while pushEnabled is true. A custom message either goes to a
 * registered MessageListener or is turned into a local notification. A received notification is
 * passed through a chain of handlers in a fixed order, and the first one that claims it sets a
 * public static flag. An opened notification is routed to the first activity whose JSON "extras"
 * pattern matches. The static appContext and notificationManager are captured from each broadcast,
 * so the static notification methods depend on at least one broadcast having arrived first.
 */
package com.welvidex.gophar.ui.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.consult.RecieveTelActivity;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.gophar.ui.mydoctor.HealthAssessDetailActivity;
import com.welvidex.gophar.ui.payconsult.PayServiceActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.zunyiyun.R;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    /**
     * When set, custom messages call onMessage instead of posting a notification, and consult
     * pushes notify it as well.
     */
    private static MessageListener messageListener;
    private static ConsultListener consultListener;
    /**
     * Both stay null until the first broadcast arrives while push is enabled. They are then
     * overwritten by every later broadcast.
     */
    private static Context appContext;
    private static NotificationManager notificationManager;

    /**
     * disableNotifications sets this to false, and handleMessage sets it back to true on every
     * custom message.
     */
    public static boolean notificationEnabled = true;
    /**
     * These four flags are only ever set to true inside this class, and each is set by the
     * matching handler in the received-notification chain.
     */
    public static boolean consultReceived = false;
    public static boolean urlReceived = false;
    public static boolean healthAssessReceived = false;
    public static boolean doctorRecommendReceived = false;


    /**
     * Defaults to off, so onReceive ignores every broadcast until other code sets this flag.
     */
    public static boolean pushEnabled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (pushEnabled)
        {
            appContext = context;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
                handleMessage(intent);
            } else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
                if (!handleJPushAction(context, intent) && !handleUrlPush(intent) && !handleHealthAssess(intent)&& !handleDoctorRecommend(intent)) {
                    handleConsult(intent);
                }

            }else if(intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)){
                handleNotificationOpened(context, intent);

            }
        }
    }

    private void showMessage(String title, String content, String action) {
        showNotification(title, content, null, action);
    }


    public static void setMessageListener(MessageListener messageListener) {
        PushReceiver.messageListener = messageListener;
    }

    public static void setConsultListener(ConsultListener consultListener) {
        PushReceiver.consultListener = consultListener;
    }


    private void handleNotificationOpened(Context context, Intent intent){
        Bundle bundle = intent.getExtras();
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The openers run in order, and the first one that starts an activity ends the chain. Each
        // opener parses extras on its own, so malformed JSON makes every one return false. Because
        // of the order, an action that starts with "http" and also contains "text_consult" opens
        // the URL screen, not the chat.
        if (!openUrl(context, extras) && !openHealthAssess(context, extras) && !openTextConsult(context,extras)&&!openPreDetails(context,extras)) {
            handleCallOrMissed(context, extras);
        }
    }



    public static void clearMessageListener() {
        messageListener = null;
    }


    public static void disableNotifications() {
        notificationEnabled = false;
    }


    /**
     * Only the single id 111111 that showNotification posts is cancelled. The call does nothing
     * until a broadcast has captured notificationManager.
     */
    public static void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(111111);
        }
    }


    /**
     * Every notification uses id 111111, so a new one replaces the one already shown. Request code
     * 111 with FLAG_CANCEL_CURRENT replaces the earlier PendingIntent, so only the latest group_id
     * is delivered. CLEAR_TOP with SINGLE_TOP reuses a running MainActivity.
     */
    public static void showNotification(String title, String text, String ticker, String action) {
        int icon = R.drawable.icon_notification;
        Notification.Builder builder = new Notification.Builder(appContext);
        builder.setTicker(ticker);
        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Intent intent = new Intent(appContext, MainActivity.class);
        putGroupId(intent, action);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.getNotification();
        notificationManager.notify(111111, notification);
    }

    private static void putGroupId(Intent intent, String action) {
        if (!TextUtils.isEmpty(action)) {
            try {
                if (action.contains("action://msg/")) {
                    action.split("/");
                    long groupId = Long.parseLong(action.substring(action.lastIndexOf("/") + 1));
                    intent.putExtra("group_id", groupId);
                }
            } catch (Exception ignored) {
            }
        }
    }


    private void handleMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        Log.e("title",String.valueOf(title));
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String action = "";
        String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
        try {
            // Missing or invalid extras leave action as "", so the notification carries no
            // group_id.
            action = new JSONObject(extras).optString("action", "");
        } catch (Exception e) {
        }
        notificationEnabled = true;
        // With a listener registered, no notification is shown. onMessage receives no title or
        // content.
        if (messageListener == null) {
            showMessage(title, content, action);
        } else {
            messageListener.onMessage();
        }
    }

    private boolean handleUrlPush(Intent intent) {
        String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
        try {
            // This reads "param1", not "action". The startsWith check matches both http and https
            // values.
            String url = new JSONObject(extras).optString("param1", "");
            if (url != null && url.startsWith("http")) {
                urlReceived = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean handleHealthAssess(Intent intent) {
        String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
        try {
            String assessId = new JSONObject(extras).optString("HEALTH_ASSESS", "");
            // An absent key gives "", and parseLong then throws and the method returns false. "0"
            // also returns false, while "17" sets the flag.
            if (assessId != null && Long.parseLong(assessId) != 0) {
                healthAssessReceived = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 标记医生推荐提醒
     */
    private boolean handleDoctorRecommend(Intent intent) {
        // Any value that does not start with "http", including an absent key, returns false. The
        // chain then falls through to handleConsult.
        String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
        try {
            String url = new JSONObject(extras).optString("DOCTOR_RECOMMEND", "");
            if (url != null && url.startsWith("http")) {
                doctorRecommendReceived = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean handleConsult(Intent intent) {
        String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
        try {
            // Any non-empty "consult" value counts. Both listeners are notified, and the consult
            // listener gets the raw string. onReceive ignores the return value.
            String consult = new JSONObject(extras).optString("consult", "");
            if (!TextUtils.isEmpty(consult)) {
                consultReceived = true;
                if (consultListener != null) {
                    consultListener.onConsult(consult);
                }
                if(messageListener!=null)
                {
                    messageListener.onMessage();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean openUrl(Context context, String extras) {
        try {
            // getString throws when "action" is absent. The exception is caught and false is
            // returned, so the next opener is tried.
            String action = new JSONObject(extras).getString("action");
            if (action != null && action.startsWith("http")) {
                Intent intent = new Intent(context, CordovaActivity.class)
                        .putExtra("web_url", action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * This is the last fallback when a notification is opened. A "consult_call" substring only
     * brings the app forward. For "consult_missed", when MyApplication.needRefresh is set, the app
     * is brought forward instead of the pay screen.
     */
    private boolean handleCallOrMissed(Context context, String extras) {
        try {
            JSONObject obj = new JSONObject(extras);
            String action = obj.getString("action");
            if (action != null && action.contains("consult_call")) {
               launchMain(context);
                return true;
            } else if (action != null && action.contains("consult_missed")) {
                if(MyApplication.needRefresh){
                    launchMain(context);
                    return true;
                }
                // "ticketId" is required. Without it, getLong throws and the method returns false.
                // Example: {"action":"x/consult_missed","ticketId":9} opens PayServiceActivity
                // with key_id 9, type 2 and resource 1.
                long ticketId = obj.getLong("ticketId");
                Intent intent = new Intent(context, PayServiceActivity.class);
                intent.putExtra("key_id", ticketId);
                intent.putExtra("type", 2);
                intent.putExtra("resource", 1);//从推送过来的
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean openHealthAssess(Context context, String extras) {
        try {
            String assessId = new JSONObject(extras).getString("HEALTH_ASSESS");
            if (assessId != null) {
                // A non-numeric value throws and returns false. A non-zero id is passed on as a
                // string extra.
                long id = Long.parseLong(assessId);
                if (id != 0) {
                    Intent intent = new Intent(context, HealthAssessDetailActivity.class).putExtra("origin_id", id + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean openTextConsult(Context context, String extras) {
        try {
            String action = new JSONObject(extras).getString("action");
            if (action != null && action.contains("text_consult")) {
                long bussinessId = Long.parseLong(action.substring(action.lastIndexOf("/") + 1));
                Intent intent = new Intent(context, ConsultByTextActivity.class)
                        .putExtra("BUSSINESS_ID", bussinessId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean handleJPushAction(Context context, Intent intent) {
        // In debug mode, every JPush notification is cleared and true is returned, which stops the
        // chain in onReceive, so no flag is set.
        if (MyApplication.debugMode) {
            JPushInterface.clearAllNotifications(context);
            return true;
        }
        try {
            String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            JSONObject obj = new JSONObject(extras);
            String strAction = obj.getString("action");
            // A missing "type" defaults to 0, and the value is forwarded to RecieveTelActivity
            // unchanged.
            int type = obj.optInt("type", 0);
            Uri action = Uri.parse(strAction);
            if (action.getAuthority().equals("consult_call")) {
                launchMain(context);
                // The call screen is started after IndexActivity. callType is 1 for an incoming
                // call and 0 for a missed call, and the last path segment becomes the account
                // extra.
                openReceiveTel(context,action.getLastPathSegment(), type, 1);
                return true;
            } else if (action.getAuthority().equals("consult_missed")) {
                launchMain(context);
                openReceiveTel(context, action.getLastPathSegment(), type, 0);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void launchMain(Context context) {
        final Intent intent = new Intent(context, IndexActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Together with ACTION_MAIN and CATEGORY_LAUNCHER, RESET_TASK_IF_NEEDED brings the app's
        // task forward the way a launcher tap does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    private void openReceiveTel(Context context, String account, int type, int callType) {
        final Intent intent = new Intent(context, RecieveTelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account", account);
        intent.putExtra("type", type);
        intent.putExtra("call_type", callType);
        context.startActivity(intent);
    }


    public interface MessageListener {

        /**
         * The callback receives no message data, so implementers must fetch anything they need
         * themselves.
         */
        void onMessage();
    }

    public interface ConsultListener {
        /**
         * consultNum is the raw, non-empty "consult" value from the push extras.
         */
        void onConsult(String consultNum);
    }

    /**
     * 打开健康跟踪
     */
    private boolean openPreDetails(Context context, String extras) {
        try {
            // Any action that contains "pre_details" opens MainActivity with the open_health_track
            // extra set to 123. This opener runs just before the handleCallOrMissed fallback.
            String action = new JSONObject(extras).getString("action");
            if (action != null && action.contains("pre_details")) {
                Intent intent = new Intent(context, MainActivity.class)
                        .putExtra("open_health_track",123);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
