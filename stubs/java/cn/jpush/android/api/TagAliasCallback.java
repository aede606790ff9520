/*
 * Stand-in for the JPush Android client's TagAliasCallback: the answer to an alias/tags request
 * (responseCode 0 = accepted, 6002 = timed out).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
