/*
 * Stand-in for the Tencent LiteAV player's TXCloudVideoView (com.tencent.rtmp.ui), which is not served
 * on Maven Central: a view holding the surface the player draws the video on.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private final TextureView textureView;

    public TXCloudVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /** Scales the picture: render mode 0 fills the view (cropping), 1 fits it whole. */
    public void setVideoSize(int videoWidth, int videoHeight, int renderMode) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float sx = (float) videoWidth / viewWidth;
        float sy = (float) videoHeight / viewHeight;
        float fit = renderMode == 0 ? Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight)
                : Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(sx * fit, sy * fit, viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }
}
