/*
 * Stand-in for the Tencent LiteAV VOD player TXVodPlayer (com.tencent.rtmp), which is not served on
 * Maven Central. The player engine is not rebuilt: it plays through android.media.MediaPlayer on the
 * TXCloudVideoView's surface and reports PREPARED, BEGIN, PROGRESS (every half second) and END to the
 * listener with the TXLiveConstants codes. Only the members the app calls.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays through a new MediaPlayer made by each startPlay call and posts events on the main thread;
 * the cache settings from setConfig are stored but never applied, unlike the LiteAV player, which
 * caches played files by them.
 */
public class TXVodPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig config;
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private Surface surface;
    private int renderMode;
    private boolean hardwareDecode;
    private float startTimeSeconds;
    private boolean autoPlay = true;
    private String token;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Bundle param = new Bundle();
                param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, mediaPlayer.getCurrentPosition());
                param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, mediaPlayer.getDuration());
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            }
            if (mediaPlayer != null) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** MediaPlayer picks its decoder itself; the wish is kept. */
    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setStartTime(float seconds) {
        startTimeSeconds = seconds;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Kept for the URL's access token; MediaPlayer plays the URL as given. */
    public void setToken(String token) {
        this.token = token;
    }

    /** Starts loading url; returns 0 when it started, -1 when the url can't be played. */
    public int startPlay(String url) {
        stopPlay(true);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            player.release();
            return -1;
        }
        mediaPlayer = player;
        attachSurface();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (startTimeSeconds > 0) {
                    mp.seekTo((int) (startTimeSeconds * 1000));
                }
                notifyEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
                if (autoPlay) {
                    mp.start();
                    notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
                handler.post(progressTask);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (playerView != null) {
                    playerView.setVideoSize(width, height, renderMode);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                }
            }
        });
        // A playback error only stops the player and sends no event, whereas the LiteAV player
        // reports errors to the listener through onPlayEvent.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    stopPlay(true);
                }
                return true;
            }
        });
        player.prepareAsync();
        return 0;
    }

    private void attachSurface() {
        if (playerView == null) {
            return;
        }
        TextureView textureView = playerView.getTextureView();
        if (textureView.isAvailable()) {
            surface = new Surface(textureView.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                if (mediaPlayer != null) {
                    surface = new Surface(texture);
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /**
     * isNeedClearLastImg is ignored in this stub, while the LiteAV player uses it to choose
     * whether the last frame stays on screen.
     */
    public int stopPlay(boolean isNeedClearLastImg) {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return 0;
    }

    public void pause() {
        if (!prepared) {
            autoPlay = false;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Only play events are sent; onNetStatus is never called in this stub, unlike the LiteAV
     * player, which reports network status while playing.
     */
    private void notifyEvent(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
