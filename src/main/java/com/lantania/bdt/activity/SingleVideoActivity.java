/*
 * Shows one short video, fetched by the id passed in the launching intent, plays it and lets the
 * user like, comment on, share, download or report it. initView reads the id, wires the views and
 * calls loadVideo, whose success callback stores the result in the video field and fills the
 * counters and labels. Submitting a comment, a counted share, a like and the comment web view's
 * count listener each end by calling loadVideo again, so the screen shows server totals rather
 * than locally adjusted ones. The avatar, comment entry, like and share handlers check video for
 * null first, since it stays null until the first load succeeds. The lifecycle callbacks pause,
 * resume and tear down the player and the comment web view together.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback.ResultCallback;
import com.lantania.bdt.callback2.CodeHttpTask;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.dto.DTOVideo;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PostCallInfoRequest;
import com.lantania.bdt.request.PostLikeRequest;
import com.lantania.bdt.request.PostReplyRequest;
import com.lantania.bdt.request.SharePostRequest;
import com.lantania.bdt.result.ResultAddVideoComment;
import com.lantania.bdt.result.ResultCountShare;
import com.lantania.bdt.result.ResultGetShortVideo;
import com.lantania.bdt.result.ResultSetVideoLike;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDBVideoView;
import com.lantania.bdt.widget.CommentWebView;

import java.io.File;
import java.util.List;

public class SingleVideoActivity extends BaseActicity implements View.OnClickListener {

    /**
     * Result of the last successful load. It is null until loadVideo first succeeds and is
     * replaced as a whole on every reload.
     */
    private DTOVideo video;
    /**
     * Taken from the launching intent's "videoId" extra and reused for every reload and for the
     * share count; like and comment requests use video.id instead.
     */
    private String videoId;

    private BDBVideoView videoView;
    private AppCompatImageView avatarImage;
    private AppCompatTextView likeCount;
    private AppCompatImageView likeIcon;
    private AppCompatImageView moreIcon;
    private AppCompatTextView commentCount;
    private AppCompatImageView commentIcon;
    private AppCompatTextView shareCount;
    private AppCompatTextView userNameText;
    private AppCompatTextView contentText;
    private EditText commentInput;
    private CommentWebView commentWebView;
    private AppCompatTextView commentTotalText;
    private View commentPanel;

    // 监听键盘高度变化，调整内容面板的底部间距
    private ViewTreeObserver.OnGlobalLayoutListener createKeyboardListener(View rootView, View contentPanel) {
        // The keyboard height is taken as the gap between the root view's full height and the
        // bottom of the visible window frame. For example, a 2340px root with a visible frame
        // ending at 1500 gives 840px of bottom padding, which lifts the panel above the keyboard.
        // While the keyboard is open, the padding is rewritten only when it differs from that
        // height.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight != 0) {
                    // 键盘弹出
                    if (contentPanel.getPaddingBottom() != keypadHeight) {
                        contentPanel.setPadding(0, 0, 0, keypadHeight);
                    }
                } else {
                    // 键盘收起
                    if (contentPanel.getPaddingBottom() != 0) {
                        // The closed state puts back a fixed 10dp bottom margin rather than zero.
                        contentPanel.setPadding(0, 0, 0, DipUtil.dip2px(10));
                    }
                }
            }
        };
    }

    /**
     * Fetches the video by id and, on success, restarts playback from the chosen source and
     * rewrites every counter and label. It is the one refresh path that the other actions call
     * after the server accepts a change.
     */
    private void loadVideo(String videoId) {
        PostCallInfoRequest request = new PostCallInfoRequest();
        request.id = videoId;
        HttpRequests.sendSimpleRequest(request, ResultGetShortVideo.class, new CodeHttpTask.Callback<ResultGetShortVideo>() {
            @Override
            public void OnFailed(ResultGetShortVideo result) {
                // Concatenating with an empty string turns a null msg into the text "null" instead
                // of passing null to the toast.
                ToastUtil.Toast(BDTApplication.getInstance(), result.msg + "");
            }

            @Override
            public void OnSuccess(ResultGetShortVideo result) {
                video = result.data;

                // remark2 takes precedence as the playback source and videoAddress is the
                // fallback; if both are empty, no playback is started.
                if (!TextUtils.isEmpty(result.data.remark2)) {
                    videoView.startPlayback(result.data.remark2);
                } else {
                    if (!TextUtils.isEmpty(result.data.videoAddress)) {
                        videoView.startPlayback(result.data.videoAddress);
                    }
                }
                ImageLoadUtil.loadCircleImage(SingleVideoActivity.this, result.data.headAddress, avatarImage);

                List<DTOVideo.DataPic> postFileRelationList = result.data.postFileRelationList;
                // The first attached file, if there is one, becomes the end cover shown by the
                // video view, with a default placeholder image.
                if (postFileRelationList != null && postFileRelationList.size() > 0) {
                    ImageLoadUtil.loadNormalImage(SingleVideoActivity.this, result.data.postFileRelationList.get(0).fileAdress, videoView.endCover, R.mipmap.post_image_default);
                }

                contentText.setText(video.content);
                userNameText.setText(video.userName);
                // Concatenating with "" makes each count into text; a plain int passed to setText
                // would be taken as a string resource id.
                likeCount.setText(video.likesNum + "");
                // isAppLike is compared from the "Y" side, so a null value from the server shows
                // the not-liked icon.
                likeIcon.setImageResource("Y".equals(video.isAppLike) ? R.mipmap.felling_like : R.mipmap.felling_like_off);
                shareCount.setText(video.shareNum + "");
                commentCount.setText(video.replyNum + "");
                commentTotalText.setText(video.replyNum + "条评论");
            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        String content = commentInput.getText().toString();
        // TextUtils.isEmpty checks only for null or zero length, so whitespace-only input passes
        // this check and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.Toast(BDTApplication.getInstance(), "评论内容不能为空");
            return;
        }
        PostReplyRequest request = new PostReplyRequest();
        // Requires a completed load, because the reply is attached to the loaded video's id.
        request.postId = video.id;
        request.content = content;
        request.type = "2";
        request.parentId = "0";
        HttpRequests.sendSimpleRequest(request, ResultAddVideoComment.class, new CodeHttpTask.Callback<ResultAddVideoComment>() {
            @Override
            public void OnFailed(ResultAddVideoComment result) {
                ToastUtil.Toast(BDTApplication.getInstance(), result.msg + "");
            }

            @Override
            public void OnSuccess(ResultAddVideoComment result) {
                ToastUtil.Toast(BDTApplication.getInstance(), "评论成功");
                // On success the input is cleared and the keyboard closed before the reload picks
                // up the new comment count.
                commentInput.setText("");
                AnalysisUtil.addEvent("CommunityActionApp");
                ViewUtil.closeKeyboard(commentInput, SingleVideoActivity.this);
                loadVideo(videoId);
            }
        });
    }

    /**
     * 增加转发次数
     */
    private void countShare(String channel) {
        // The channel reported by the share dialog is accepted, but only videoId goes into the
        // request; a failure is ignored without any message.
        SharePostRequest request = new SharePostRequest();
        request.postId = videoId;
        HttpRequests.sendSimpleRequest(request, ResultCountShare.class, new CodeHttpTask.Callback<ResultCountShare>() {
            @Override
            public void OnFailed(ResultCountShare result) {
            }

            @Override
            public void OnSuccess(ResultCountShare result) {
                AnalysisUtil.addEvent("CommunityActionApp");
                loadVideo(videoId);
            }
        });
    }

    /**
     * 点赞视频
     *
     * @param likeCount 点赞icon
     * @param likeIcon  点赞数量
     */
    private void likeVideo(ImageView likeCount, TextView likeIcon) {
        // The two views passed in are not touched. The like icon and count change only through the
        // reload on success, so the screen updates only after the server answers.
        PostLikeRequest request = new PostLikeRequest();
        request.postId = video.id;
        request.type = "1";
        HttpRequests.sendSimpleRequest(request, ResultSetVideoLike.class, new CodeHttpTask.Callback<ResultSetVideoLike>() {
            @Override
            public void OnFailed(ResultSetVideoLike result) {
            }

            @Override
            public void OnSuccess(ResultSetVideoLike result) {
                AnalysisUtil.addEvent("CommunityActionApp");
                ToastUtil.Toast(BDTApplication.getInstance(), result.msg + "");
                loadVideo(videoId);
            }
        });
    }

    @Override
    protected void initView() {
        // The comment modal is sized to two thirds of the screen height stored on the application;
        // for example, 2400px gives 1600px.
        View modal = findViewById(R.id.modal);
        ViewGroup.LayoutParams layoutParams = modal.getLayoutParams();
        layoutParams.height = BDTApplication.screenHeight * 2 / 3;
        modal.setLayoutParams(layoutParams);


        // Null if the launcher left out the extra, and it is then passed to loadVideo unchanged.
        videoId = getIntent().getStringExtra("videoId");

        videoView = findViewById(R.id.video_view);

        avatarImage = findViewById(R.id.avatar_image);
        likeIcon = findViewById(R.id.like_icon);
        likeCount = findViewById(R.id.like_count);
        moreIcon = findViewById(R.id.more_icon);
        commentCount = findViewById(R.id.comment_count);
        commentIcon = findViewById(R.id.comment_icon);
        shareCount = findViewById(R.id.share_count);
        userNameText = findViewById(R.id.user_name_text);
        contentText = findViewById(R.id.content_text);
        commentTotalText = findViewById(R.id.comment_total_text);
        commentInput = findViewById(R.id.comment_input);
        commentPanel = findViewById(R.id.comment_panel);

        commentWebView = findViewById(R.id.comment_web_view);
        commentWebView.attachChromeClient(this);

        // Whenever the comment page reports a change in count, the whole video is reloaded so the
        // native comment counters match the page.
        commentWebView.setCommentCountListener(new CommentWebView.CommentCountListener() {
            @Override
            public void onCommentCountChanged() {
                loadVideo(videoId);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The request is asynchronous, so the video field and the counters are filled only when
        // its callback runs, which can be after initView returns.
        loadVideo(videoId);


        //键盘状态
        View rootView = getWindow().getDecorView();
        View contentPanel = findViewById(R.id.content_panel);

        // Registered on the decor view's tree, so it runs on every layout pass of the whole
        // window, including keyboard show and hide.
        ViewTreeObserver.OnGlobalLayoutListener keyboardListener = createKeyboardListener(rootView, contentPanel);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        findViewById(R.id.comment_entry).setOnClickListener(this);
        findViewById(R.id.share_icon).setOnClickListener(this);
        findViewById(R.id.avatar_image).setOnClickListener(this);
        // A tap on the panel itself dismisses the comment overlay (see the comment_panel case).
        commentPanel.setOnClickListener(this);
        findViewById(R.id.comment_submit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_video;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.avatar_image:
                if (video == null) {
                    ToastUtil.Toast(this, "视频不存在,或被删除");
                    return;
                }
                // The author id and the current user token go into the query of the community
                // person page, which opens in the in-app web view activity.
                String getPersonReportUrl = UrlConfig.communityUrl + "/#/person" + "?userId=" + video.userId + "&token=" + UserPrefs.getUserToken();

                Intent personInfoIntent = new Intent(SingleVideoActivity.this, WebViewActivity.class);
                personInfoIntent.putExtra("url", getPersonReportUrl);
                startActivity(personInfoIntent);
                break;
            case R.id.comment_panel:
                // Hides the overlay and the keyboard together, so the keyboard listener puts the
                // bottom padding back to its closed value.
                commentPanel.setVisibility(View.GONE);
                ViewUtil.closeKeyboard(commentInput, this);
                break;
                case R.id.comment_submit:
                //提交视频评论
                submitComment();
                break;
            case R.id.comment_entry:

                if (video == null) {
                    ToastUtil.Toast(this, "视频不存在,或被删除");
                    return;
                }
                // The panel is made visible before the comments page for this video, starting at
                // page 1 and carrying the user token, is loaded into the web view.
                commentPanel.setVisibility(View.VISIBLE);
                String getCommunityReportUrl = UrlConfig.communityUrl
                        + "/#/detailOnlyComments"
                        + "?id=" + video.id
                        + "&page=" + 1
                        + "&token=" + UserPrefs.getUserToken();

                commentWebView.loadUrl(getCommunityReportUrl);
                break;

            case R.id.like_icon:
                if (video == null) {
                    ToastUtil.Toast(this, "视频不存在,或被删除");
                    return;
                }
                //点赞视频
                likeVideo(likeIcon, likeCount);


                break;
            case R.id.share_icon:
                if (video == null) {
                    ToastUtil.Toast(this, "视频不存在,或被删除");
                    return;
                }
                // The share link points at the web share page keyed by the video id. The cover
                // stays an empty string when the video has no attached files.
                String videoUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html" + "#/video/videoShare?itemId=" + video.id;
                String videoCover = "";
                List<DTOVideo.DataPic> postFileRelationList = video.postFileRelationList;
                if (postFileRelationList != null && postFileRelationList.size() > 0) {
                    videoCover = video.postFileRelationList.get(0).fileAdress;
                }
                // The second argument is true when the viewer is the author. The last three
                // arguments handle the chosen share channel, the download action and the report
                // action.
                DialogUtil.showVideoShareLayout(SingleVideoActivity.this,
                        video.userId.equals(video.loginUserId),
                        "星辰学友会社区-短视频",
                        video.content,
                        videoCover,
                        videoUrl, new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                // Each share result from the dialog triggers countShare, whose
                                // success reloads the video to show the new share total.
                                countShare(result);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading("视频下载中...");
                                // Created with no looper argument during the click, so it is bound
                                // to the main thread and the download's result message is handled
                                // there; a what value of 1 is treated as success and any other
                                // value as failure.
                                final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        dismissLoading();
                                        if (msg.what == 1) {
                                            // The file name is cut from the last slash of
                                            // videoAddress onward, keeping the slash, so it can be
                                            // appended straight to the video directory; for
                                            // example, ".../clips/a.mp4" gives "/a.mp4".
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            //截取字符串
                                            String photoStr = video.videoAddress.substring(video.videoAddress.lastIndexOf('/'), video.videoAddress.length());
                                            // This path must match where HttpClient.downloadFile writes the
                                            // file. The media scanner is told to index it so it
                                            // shows up in the gallery.
                                            Uri uri = Uri.fromFile(new File(BDTApplication.getVideoDir() + photoStr));
                                            intent.setData(uri);
                                            sendBroadcast(intent);
                                            ToastUtil.Toast(BDTApplication.getInstance(), "下载成功");
                                        } else {
                                            ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
                                        }
                                    }
                                };
                                //下载视频
                                HttpClient.getInstance().downloadFile(
                                        video.videoAddress
                                        , BDTApplication.getVideoDir(), "", handler);

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //举报跳转
                                String baseUrl = UrlConfig.communityUrl;
                                // The report page receives the token, the author as the user to
                                // block, the post id, the author name and a fixed type value, all
                                // as query parameters.
                                String getReportUrl = baseUrl + "/#/report" + "?token=" + UserPrefs.getUserToken()
                                        + "&toAddblackUserid=" + video.userId
                                        + "&postId=" + video.id
                                        + "&name=" + video.userName
                                        + "&type=2";
                                Intent reportIntent = new Intent(SingleVideoActivity.this, WebViewActivity.class);
                                reportIntent.putExtra("url", getReportUrl);
                                startActivity(reportIntent);

                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the comment web view are torn down after the base class's onDestroy,
        // matching the pause and resume pair below.
        videoView.stopPlayback();

        commentWebView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and the comment web view are paused together, so neither runs while the screen
        // is hidden.
        videoView.pausePlayback();

        commentWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resumePlayback();

        // refresh2 runs on every resume, including the first one after creation.
        commentWebView.refresh2();
    }

}
