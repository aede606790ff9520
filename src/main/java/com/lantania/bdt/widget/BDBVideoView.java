/*
 * Tencent VOD player wrapped in a RelativeLayout: a video surface, a centered pause icon and a
 * full-size end cover image, stacked in that order. Tapping the view toggles pause and resume
 * based on playState. startPlayback keeps the URL so a PLAY_END event restarts the same video,
 * which makes playback loop. The end cover is shown by stopPlayback and hidden with an animation
 * once the next video is prepared.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantania.bdt.config.PlayerConfig;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class BDBVideoView extends RelativeLayout implements ITXVodPlayListener, View.OnClickListener {
    private TXCloudVideoView videoView;
    private  ImageView pauseIcon;
    public ImageView endCover;
    private Animation fadeInAnimation;

    /**
     * Set to 1 only when startPlay returns 0, 2 on pause and 4 on stop or release; onClick pauses
     * only in state 1.
     */
    private int playState;
    private TXVodPlayer player;
    private TXVodPlayConfig playConfig;

    private long playPosition = 0;
    /**
     * Kept so a PLAY_END event can restart the same source.
     */
    private String videoUrl;

    public BDBVideoView(Context context) {
        super(context);
        initViews();
    }

    public BDBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        videoView = new TXCloudVideoView(getContext());
        // Later children draw on top, so the cover covers the icon and the icon sits above the
        // video.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(videoView, layoutParams);

        pauseIcon = new ImageView(getContext());
        pauseIcon.setImageResource(2131231581);
        pauseIcon.setVisibility(View.GONE);
        int width = DipUtil.dip2px(36);
        int height = DipUtil.dip2px(36);
        RelativeLayout.LayoutParams pauseIconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pauseIconParams.width = width;
        pauseIconParams.height = height;
        pauseIconParams.addRule(CENTER_IN_PARENT);
        addView(pauseIcon, pauseIconParams);

        endCover = new ImageView(getContext());
        endCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(endCover, coverParams);

        initPlayer(getContext());

        this.setOnClickListener(this);

        fadeInAnimation = AnimationUtils.loadAnimation(this.getContext(), com.lantania.bdt.R.anim.fragment_exit);
    }

    private void initPlayer(Context context) {
        // Only one player is ever created per view; both constructors reach here once through
        // initViews.
        if (player != null) {
            return;
        }

        player = new TXVodPlayer(context);
        PlayerConfig config = PlayerConfig.getInstance();
        // 配置播放器
        playConfig = new TXVodPlayConfig();
        // getExternalFilesDir returns null when shared storage is unavailable; the cache folder is
        // then left at the player's default.
        File sdcardDir = context.getExternalFilesDir(null);
        if (sdcardDir != null) {
            playConfig.setCacheFolderPath(sdcardDir.getPath() + "/txcache");
        }
        playConfig.setMaxCacheItems(config.retryCount);
        player.setConfig(playConfig);
        player.setRenderMode(config.mode);
        player.setVodListener(this);
        player.enableHardwareDecode(config.hardwareDecode);
    }

    public void pausePlayback() {
        player.pause();
        playState = 2;
        pauseIcon.setVisibility(View.VISIBLE);
    }

    public void startPlayback(String url) {
        videoUrl = url;
        // Stopping first detaches the listener, so events from the previous playback stop
        // arriving; the listener is attached again before startPlay.
        releasePlayer();
        pauseIcon.setVisibility(View.GONE);
        player.setPlayerView(videoView);
        player.setVodListener(this);
        if (player != null) {
            // 点播从头开始播放
            player.setStartTime(0);
            player.setAutoPlay(true);
            player.setVodListener(this);
            player.setToken(null);
            int result = player.startPlay(url);
            // A non-zero result leaves playState at 4 from releasePlayer, so the next tap calls
            // resumePlayback.
            if (result == 0) {
                playState = 1;
            }
        }
    }

    public void stopPlayback() {
        releasePlayer();
        if (player != null) {
            player.setVodListener(null);
            player.stopPlay(false);
        }
        playState = 4;
        // The cover stays visible until a later PLAY_EVT_VOD_PLAY_PREPARED hides it.
        endCover.setVisibility(View.VISIBLE);
    }

    public void resumePlayback() {
        player.resume();
        playState = 1;
        pauseIcon.setVisibility(View.GONE);
    }

    public void releasePlayer() {
        if (player != null) {
            player.setVodListener(null);
            player.stopPlay(false);
        }
        playState = 4;
    }



    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Any state other than 1, including stopped (4), resumes.
        if (playState == 1) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Total length in ms from the latest progress event; 0 until the first one arrives.
     */
    long duration;

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            //------ 播放事件
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                // Hides the cover only if it is showing, then runs the loaded animation on it.
                if (endCover.getVisibility() == View.VISIBLE) {
                    endCover.setVisibility(View.GONE);
                    endCover.startAnimation(fadeInAnimation);
                }
                LogUtil.i("dsy", "PLAY_PREPARED");
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                LogUtil.i("dsy", "PLAY_BEGIN");
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                LogUtil.i("dsy", "PLAY_END");
                // Restarting here makes playback loop, and each restart goes through
                // startPlayback, so playState is reset.
                startPlayback(videoUrl);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // The bundle holds ints; they are widened to long here.
                long progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                int percent = 0;
                if (duration > 0) {
                    percent = (int)(progress * 100 / duration);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }
}
