/*
 * Stand-in for the JPush Android client's JPushInterface (the push service is not rebuilt here).
 * It keeps what the app hands it (debug flag, notification builders, alias and tags) on this device
 * and answers alias requests at once, as an accepted registration.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    static boolean debugMode;
    static boolean initialized;
    static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    static BasicPushNotificationBuilder defaultBuilder;
    static String alias;
    static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags;
        if (callback != null) {
            // Answers 0 at once here; JPush answers only after its server replies.
            callback.gotResult(0, newAlias, newTags);
        }
    }
}
