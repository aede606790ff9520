/*
 * Stand-in for the Tencent LiteAV player's ITXVodPlayListener (com.tencent.rtmp), which is not served
 * on Maven Central: receives the play events (TXLiveConstants codes) and network status.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
