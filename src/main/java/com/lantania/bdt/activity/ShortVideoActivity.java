/*
 * Shows a vertically paged feed of short videos, loaded five at a time, with like, comment, share,
 * download and report actions for the video on screen. Pull-to-refresh and load-more on the
 * SmartRefreshLayout call loadVideos, whose results fill VideoAdapter. Selecting a ViewPager2 page
 * runs onVideoSelected, which moves playback between cached view holders and records the current
 * video. Most actions (like, share, comment, closing the comment overlay, a comment-count change
 * in the web view) finish by calling loadVideoDetail, which repaints the holder at
 * currentPosition. currentVideo, currentVideoId and currentPosition are shared across these paths,
 * so a page must be selected before the item actions that read currentVideo can run.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback.ResultCallback;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PostCallInfoRequest;
import com.lantania.bdt.request.PostListRequest;
import com.lantania.bdt.request.PostReplyRequest;
import com.lantania.bdt.request.PostLikeRequest;
import com.lantania.bdt.request.SharePostRequest;
import com.lantania.bdt.dto.DTOVideo;
import com.lantania.bdt.result.ResultAddVideoComment;
import com.lantania.bdt.result.ResultCountShare;
import com.lantania.bdt.result.ResultGetShortVideo;
import com.lantania.bdt.result.ResultSetVideoLike;
import com.lantania.bdt.result.ResultVideoList;
import com.lantania.bdt.callback2.CodeHttpTask;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDBVideoView;
import com.lantania.bdt.widget.CommentWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoActivity extends BaseActicity implements View.OnClickListener {
    private String searchKey;
    private int sortType;
    private int classId;
    private long agentCode;
    private String tagName;
    /**
     * Next page number to request. It starts from the "pageNo" extra, is reset to 1 on refresh,
     * and is incremented only after a full page of five arrives.
     */
    private int pageNo;
    /**
     * Sent as the postId of every list request; it is -1 when the "item_id" extra is absent.
     */
    private int itemId;
    private VideoAdapter adapter;
    /**
     * After a refresh this is the same list object the adapter holds, so items that appendVideos
     * adds are also visible here to onVideoSelected.
     */
    private List<DTOVideo> videoList;
    private SmartRefreshLayout refreshLayout;
    private ViewPager2 viewPager;
    private String currentVideoId;
    private String currentUserId;
    /**
     * Maps an adapter position to the holder most recently bound at that position; playback
     * control and detail repainting look holders up by position.
     */
    private SparseArray<VideoViewHolder> holders = new SparseArray<>();
    /**
     * Position of the page whose video is playing. Detail responses repaint the holder at this
     * position as it stands when the response arrives.
     */
    private int currentPosition = 0;
    private View commentMask;
    private EditText commentInput;
    private AppCompatTextView commentCountView;
    private CommentWebView commentWebView;
    private int defaultPageNo = 1;
    private boolean loadOnStart = true;
    /**
     * Video of the selected page, read by the comment, share, download and report actions.
     */
    private DTOVideo currentVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    /**
     * Sends a like request of type "1" for the tapped video. likeIcon and likesCountView are not
     * changed here; the icon and count change only when the loadVideoDetail response repaints the
     * current holder.
     */
    private void likeVideo(DTOVideo data, ImageView likeIcon, TextView likesCountView) {
        PostLikeRequest request = new PostLikeRequest();
        request.postId = data.id;
        request.type = "1";
        HttpRequests.sendSimpleRequest(request, ResultSetVideoLike.class, new CodeHttpTask.Callback<ResultSetVideoLike>() {
            @Override
            public void OnSuccess(ResultSetVideoLike entity) {
                AnalysisUtil.addEvent("CommunityActionApp");
                // Refreshes by currentVideoId rather than data.id, so the repaint targets
                // whichever page is current when the like succeeds.
                loadVideoDetail(currentVideoId);
            }

            @Override
            public void OnFailed(ResultSetVideoLike entity) {

            }
        });


    }

    /**
     * Fetches one page of five videos. With up2down true it restarts at page 1 and replaces the
     * list; otherwise it appends the page stored in pageNo.
     */
    private void loadVideos(boolean up2down) {
        if (up2down) {
            pageNo = 1;
            // Clears the no-more-data flag so load-more works again after a refresh that follows a
            // short last page.
            refreshLayout.setNoMoreData(false);
        }
        PostListRequest request = new PostListRequest();
        request.postId = "" + itemId;
        request.postType = "4";
        request.pageNumber = "" + pageNo;
        request.pageSize = "5";
        HttpRequests.sendSimpleRequest(request, ResultVideoList.class, new CodeHttpTask.Callback<ResultVideoList>() {
            @Override
            public void OnSuccess(ResultVideoList entity) {
                if (up2down) {
                    refreshLayout.finishRefresh();
                    videoList = entity.data;
                    adapter.setVideos(videoList);

                    // A full page means more may follow. Example: the refresh returns 5 items, so
                    // pageNo goes 1→2; a load-more of page 2 that returns 3 items sets
                    // no-more-data and leaves pageNo at 2.
                    if (entity.data != null && entity.data.size() >= 5) {
                        pageNo++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    // appendVideos tolerates null data, and no-more-data is still set because a
                    // null result fails the size check.
                    adapter.appendVideos(entity.data);
                    if (entity.data != null && entity.data.size() >= 5) {
                        pageNo++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void OnFailed(ResultVideoList entity) {
                // Either spinner is stopped on failure too, so the refresh header or load-more
                // footer does not stay active.
                if (up2down) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.Toast(BDTApplication.getInstance(), "" + entity.msg);
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        // Reads the launch extras. Only pageNo and item_id feed the list request in this class.
        searchKey = getIntent().getStringExtra("search_key");
        sortType = getIntent().getIntExtra("sort_type", 0);
        classId = getIntent().getIntExtra("class_id", 0);
        agentCode = getIntent().getLongExtra("agentcode", 0);
        tagName = getIntent().getStringExtra("tagname");
        pageNo = getIntent().getIntExtra("pageNo", 1);
        itemId = getIntent().getIntExtra("item_id", -1);
        commentCountView = findViewById(R.id.comment_count);
        commentWebView = findViewById(R.id.comment_view);
        // The web view reports comment-count changes back through this listener, which reloads the
        // current video's counters.
        commentWebView.attachChromeClient(this);
        commentWebView.setCommentCountListener(new CommentWebView.CommentCountListener() {
            @Override
            public void onCommentCountChanged() {
                loadVideoDetail(currentVideoId);
            }
        });
        View layer = findViewById(R.id.layer);
        ViewGroup.LayoutParams layoutParams = layer.getLayoutParams();
        // The layer is sized to two thirds of the screen height using integer division. Example: a
        // 1920px screen gives 1280px.
        layoutParams.height = BDTApplication.screenHeight * 2 / 3;
        layer.setLayoutParams(layoutParams);
        refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader header = findViewById(R.id.header);
        ClassicsFooter footer = findViewById(R.id.footer);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        commentInput = findViewById(R.id.et_comment);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout
                                  refreshLayout) {
                // Pull-to-refresh restarts from page 1, and load-more below continues from pageNo.
                loadVideos(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout
                                  refreshLayout) {
                loadVideos(false);
            }
        });


        commentMask = findViewById(R.id.comment_mask);
        refreshLayout = findViewById(R.id.refreshLayout);
        viewPager = findViewById(R.id.viewpager);
        // The adapter and its listener are set up before the first loadVideos call, because that
        // call's success callback passes the results to the adapter.
        adapter = new VideoAdapter();
        adapter.setItemListener(new VideoItemListener() {
            @Override
            public void onUserClick(String userId) {
                // Opens the tapped user's page in WebViewActivity, passing the user id and the
                // saved token as query parameters.
                String url = UrlConfig.communityUrl + "/#/person?userId=" + userId + "&token=" + UserPrefs.getUserToken();
                Intent intent = new Intent(ShortVideoActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void onCommentClick() {
                // Shows the comment overlay and loads the comment page for currentVideo. This
                // needs a page to have been selected, because currentVideo is set only in
                // onVideoSelected.
                commentMask.setVisibility(View.VISIBLE);
                String url = UrlConfig.communityUrl + "/#/detailOnlyComments?id=" + currentVideo.id + "&page=1" + "&token=" + UserPrefs.getUserToken();
                commentWebView.loadUrl(url);
            }

            @Override
            public void onShareClick() {
                String url = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/video/videoShare?itemId=" + currentVideoId;
                // Uses the first attached file's address as the share image, or an empty string
                // when there are no attachments.
                String imageUrl = currentVideo.postFileRelationList != null && currentVideo.postFileRelationList.size() > 0 ? currentVideo.postFileRelationList.get(0).fileAdress : "";
                // The boolean compares the post's userId with loginUserId. The callbacks that
                // follow handle the share result, the video download and the report page, in that
                // order.
                DialogUtil.showVideoShareLayout(ShortVideoActivity.this, currentVideo.userId.equals(currentVideo.loginUserId), "星河同学会社区-短视频", currentVideo.content, imageUrl, url, new ResultCallback() {
                    @Override
                    public void onResult(String userId) {
                        // Records the share on the server. The string the dialog returns is passed
                        // on as shareVideo's channel argument.
                        shareVideo(userId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        showLoading("视频下载中...");
                        // Handles the download result on the main thread. What value 1 means
                        // success, and any other value shows the failure toast.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(@androidx.annotation.NonNull Message msg) {
                                super.handleMessage(msg);
                                dismissLoading();
                                if (msg.what == 1) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    // Takes the URL's last segment with its leading slash and
                                    // appends it to the video directory. Example: ".../v/clip.mp4"
                                    // becomes getVideoDir() + "/clip.mp4". The media scanner is
                                    // then told about that path so the file shows up in the
                                    // gallery.
                                    String remark1 = currentVideo.videoAddress.substring(currentVideo.videoAddress.lastIndexOf('/'), currentVideo.videoAddress.length());
                                    Uri uri = Uri.fromFile(new File(BDTApplication.getVideoDir() + remark1));
                                    intent.setData(uri);
                                    sendBroadcast(intent);
                                    ToastUtil.Toast(BDTApplication.getInstance(), "下载成功");
                                } else {
                                    ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
                                }
                            }
                        };
                        HttpClient.getInstance().downloadFile(currentVideo.videoAddress, BDTApplication.getVideoDir(), "", handler);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Builds the report page URL from the token, the author's id, the post id,
                        // the author name and type "2", then opens it in WebViewActivity.
                        String url = UrlConfig.communityUrl + "/#/report?token=" + UserPrefs.getUserToken() + "&toAddblackUserid=" + currentVideo.userId + "&postId=" + currentVideo.id + "&name=" + currentVideo.userName + "&type=" + "2";
                        Intent intent = new Intent(ShortVideoActivity.this, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            @Override
            public void onLikeClick(DTOVideo data, ImageView likeIcon, TextView likesCountView) {
                likeVideo(data, likeIcon, likesCountView);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                LogUtil.i("dsy", "onPageScrolled-->" + position);
            }


            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Playback switching and detail loading happen only on page selection; scroll
                // callbacks just log.
                onVideoSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // The first load runs as a refresh, which resets pageNo to 1 whatever the extra said.
        loadVideos(true);

        View contentView = getWindow().getDecorView();
        View padding = findViewById(R.id.comment_choose_wp);
        // The listener is attached to the decor view so it runs on every layout pass, including
        // those caused by the soft keyboard opening or closing.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(contentView, padding));

    }

    /**
     * Returns a listener that measures the keyboard and pads the comment input area. The keyboard
     * height is the root view height minus the bottom of the visible window frame.
     */
    private ViewTreeObserver.OnGlobalLayoutListener createKeyboardListener(View contentView, View padding) {

        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;//此处为键盘的高度
                // Example: root height 2340 and visible bottom 1500 give 840, so the bottom
                // padding becomes 840px and the input sits above the keyboard. When the difference
                // is 0, any nonzero padding is reset to 10dp.
                if (keypadHeight != 0) {
                    // The padding is set only when the value differs, because setPadding starts
                    // another layout pass that calls this listener again.
                    if (padding.getPaddingBottom() != keypadHeight) {
                        padding.setPadding(0, 0, 0, keypadHeight);
                    }
                } else {
                    if (padding.getPaddingBottom() != 0) {
                        padding.setPadding(0, 0, 0, DipUtil.dip2px(10.0F));
                    }
                }
            }
        };
    }

    /**
     * Stops the holder at the previous currentPosition, then starts the newly selected one. On the
     * first selection both positions are 0, so that holder is stopped and then started.
     */
    private void onVideoSelected(int position) {
        currentVideo = videoList.get(position);
        LogUtil.i("dsy", "onPageSelected-->" + position);
        currentVideoId = videoList.get(position).id;
        currentUserId = videoList.get(position).userId;
        // Shows the list's reply count right away; loadVideoDetail overwrites it with the server
        // value moments later.
        commentCountView.setText(videoList.get(position).replyNum + "条评论");
        VideoViewHolder lastViewHolder = holders.get(currentPosition);
        VideoViewHolder viewHolder = holders.get(position);
        if (lastViewHolder != null) {
            lastViewHolder.videoView.stopPlayback();
        }

        // The holder may not be bound yet when the page is selected, in which case no playback
        // starts.
        if (viewHolder != null) {
            // remark2 is preferred as the playback source, and videoAddress is used only when
            // remark2 is empty. With neither present, nothing plays.
            if (!TextUtils.isEmpty(videoList.get(position).remark2)) {
                viewHolder.videoView.startPlayback(videoList.get(position).remark2);
            } else if (!TextUtils.isEmpty(videoList.get(position).videoAddress)) {
                viewHolder.videoView.startPlayback(videoList.get(position).videoAddress);
            }
        }
        // currentPosition is updated before loadVideoDetail so the detail response repaints the
        // new page.
        currentPosition = position;
        loadVideoDetail(currentVideoId);
    }

    @Override
    protected void bindListeners() {
        commentMask.setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tapping the mask closes the comment overlay and keyboard and refreshes the counts.
        // Tapping publish sends the typed comment.
        switch (v.getId()) {
            case R.id.comment_mask:
                commentMask.setVisibility(View.GONE);
                ViewUtil.closeKeyboard(commentInput, this);
                loadVideoDetail(currentVideoId);
                break;
            case R.id.publish:
                submitComment();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts the input text as a comment of type "2" with parentId "0" on currentVideoId. Empty
     * input shows a toast and sends nothing.
     */
    private void submitComment() {
        String s = commentInput.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.Toast(BDTApplication.getInstance(), "评论内容不能为空");
            return;
        }

        PostReplyRequest request = new PostReplyRequest();
        request.postId = currentVideoId;
        request.parentId = "0";
        request.content = s;
        request.type = "2";
        HttpRequests.sendSimpleRequest(request, ResultAddVideoComment.class, new CodeHttpTask.Callback<ResultAddVideoComment>() {
            @Override
            public void OnFailed(ResultAddVideoComment entity) {
                ToastUtil.Toast(BDTApplication.getInstance(), "" + entity.msg);
            }

            @Override
            public void OnSuccess(ResultAddVideoComment entity) {
                ToastUtil.Toast(BDTApplication.getInstance(), "评论成功");
                // On success the input is cleared and the keyboard closed before the counts are
                // reloaded.
                commentInput.setText("");
                ViewUtil.closeKeyboard(commentInput, ShortVideoActivity.this);
                loadVideoDetail(currentVideoId);
            }
        });
    }

    /**
     * Reports a share of currentVideoId to the server, then on success logs the event and reloads
     * the counters. The channel argument is not sent.
     */
    private void shareVideo(String channel) {
        SharePostRequest request = new SharePostRequest();
        request.postId = currentVideoId;
        HttpRequests.sendSimpleRequest(request, ResultCountShare.class, new CodeHttpTask.Callback<ResultCountShare>() {
            @Override
            public void OnSuccess(ResultCountShare entity) {
                AnalysisUtil.addEvent("CommunityActionApp");
                loadVideoDetail(currentVideoId);
            }

            @Override
            public void OnFailed(ResultCountShare entity) {

            }
        });
    }

    /**
     * Fetches one post's current counts and text, then writes them to the header comment count and
     * to the holder at currentPosition. On failure it shows the message and stops that holder's
     * video.
     */
    private void loadVideoDetail(String id) {
        PostCallInfoRequest request = new PostCallInfoRequest();
        request.id = id;
        HttpRequests.sendSimpleRequest(request, ResultGetShortVideo.class, new CodeHttpTask.Callback<ResultGetShortVideo>() {
            @Override
            public void OnSuccess(ResultGetShortVideo entity) {
                request.complete();
                commentCountView.setText(entity.data.replyNum + "条评论");
                // The holder is looked up when the response arrives. If the user has swiped in the
                // meantime, the data lands on the newly current page.
                VideoViewHolder videoViewHolder = holders.get(currentPosition);
                if (videoViewHolder != null) {
                    videoViewHolder.replyCountView.setText("" + entity.data.replyNum);
                    videoViewHolder.likesCountView.setText("" + entity.data.likesNum);
                    videoViewHolder.shareCountView.setText("" + entity.data.shareNum);
                    videoViewHolder.contentView.setText(entity.data.content);
                    videoViewHolder.userNameView.setText(entity.data.userName);
                    videoViewHolder.likesCountView.setText("" + entity.data.likesNum);
                    // This compares isAppLike with "Y" exactly, while onBindViewHolder accepts any
                    // value ending in "Y".
                    videoViewHolder.likeIcon.setImageResource("Y".equals(entity.data.isAppLike) ? R.drawable.icon_info_comment_like : R.drawable.icon_article_comment_like_empty);
                    videoViewHolder.shareCountView.setText("" + entity.data.shareNum);
                    videoViewHolder.replyCountView.setText("" + entity.data.replyNum);

                }
            }

            @Override
            public void OnFailed(ResultGetShortVideo entity) {
                ToastUtil.Toast(BDTApplication.getInstance(), "" + entity.msg);
                VideoViewHolder videoViewHolder = holders.get(currentPosition);
                if (videoViewHolder != null) {
                    videoViewHolder.videoView.stopPlayback();
                }
            }
        });

    }

    /**
     * Callbacks from a feed item back to the activity. Only onLikeClick receives the item's data;
     * the others act on currentVideo.
     */
    private interface VideoItemListener {
        void onUserClick(String userId);

        void onCommentClick();

        void onShareClick();

        void onLikeClick(DTOVideo video, ImageView likeIcon, TextView likesCountView);
    }

    /**
     * Pages the video list one item per ViewPager2 page and records each bound holder in the
     * activity's holders map.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        private LayoutInflater inflater;
        private VideoItemListener itemListener;
        private List<DTOVideo> videos;

        public VideoAdapter() {
            inflater = LayoutInflater.from(ShortVideoActivity.this);
        }

        /**
         * Keeps the caller's list reference instead of copying it, which is why videoList and the
         * adapter share appended items. A null list gives zero pages.
         */
        public void setVideos(List<DTOVideo> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        /**
         * Creates a list when none exists yet, so a load-more that runs before any successful
         * refresh still works. Null data only triggers the redraw.
         */
        public void appendVideos(List<DTOVideo> data) {
            if (videos == null) {
                videos = new ArrayList<>();
            }
            if (data != null) {
                videos.addAll(data);
            }
            notifyDataSetChanged();

        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.viewhoder_video_item, parent, false);
            return new VideoViewHolder(view);
        }

        public void setItemListener(VideoItemListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            // The listeners below capture this position's data, so taps act on the video bound
            // here, not on whatever is current.
            DTOVideo data = videos.get(position);
            // Registers the holder under its position so that onVideoSelected, loadVideoDetail and
            // the lifecycle methods can reach the view at that page.
            holders.put(position, holder);
            if (videos.get(position).postFileRelationList != null && videos.get(position).postFileRelationList.size() > 0) {
                // The first attached file is loaded as the video view's end cover; with no
                // attachments the cover is left as it was.
                ImageLoadUtil.loadNormalImage(ShortVideoActivity.this, videos.get(position).postFileRelationList.get(0).fileAdress, holder.videoView.endCover, R.drawable.usual_image_default);

            }
            ImageLoadUtil.loadCircleImage(ShortVideoActivity.this, videos.get(position).headAddress, holder.avatarView);
            holder.userNameView.setText(data.userName);
            holder.contentView.setText(data.content);
            holder.likesCountView.setText("" + data.likesNum);
            holder.replyCountView.setText("" + data.replyNum);
            holder.shareCountView.setText("" + data.shareNum);
            // The filled like icon is shown when isAppLike is non-empty and ends with "Y";
            // otherwise the empty icon is shown.
            holder.likeIcon.setImageResource(!TextUtils.isEmpty(data.isAppLike) && data.isAppLike.endsWith("Y") ? R.drawable.icon_info_comment_like : R.drawable.icon_article_comment_like_empty);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (itemListener != null) {
                        itemListener.onUserClick(data.userId);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onLikeClick(data, holder.likeIcon, holder.likesCountView);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onCommentClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onShareClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The back icon on every page closes the whole activity.
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

    }

    /**
     * Stops every registered player, clears the position map and releases the comment web view
     * once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayers();
        holders.clear();
        commentWebView.release();
    }

    private void releasePlayers() {
        // Looks up keys 0 through size-1 and stops each holder found there.
        for (int i = 0; i < holders.size(); i++) {
            VideoViewHolder holder = holders.get(i);
            if (holder != null) {
                holder.videoView.stopPlayback();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only the current page's video and the comment web view while the activity is in
        // the background.
        VideoViewHolder viewHolder = holders.get(currentPosition);
        if (viewHolder != null) {
            viewHolder.videoView.pausePlayback();
        }
        commentWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the current page's video and refreshes the comment web view on return.
        VideoViewHolder viewHolder = holders.get(currentPosition);
        if (viewHolder != null) {
            viewHolder.videoView.resumePlayback();
        }
        commentWebView.refresh2();
    }

    /**
     * Caches the views of one feed page once, at creation, so binding and repainting avoid
     * repeated findViewById calls.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public BDBVideoView videoView;
        public AppCompatImageView avatarView;
        public AppCompatTextView userNameView;

        public AppCompatImageView likeIcon;
        public AppCompatTextView likesCountView;

        public AppCompatImageView commentIcon;
        public AppCompatTextView replyCountView;

        public AppCompatImageView shareIcon;
        public AppCompatTextView shareCountView;

        public AppCompatTextView contentView;
        public AppCompatImageView backIcon;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.view_video_item);
            avatarView = itemView.findViewById(R.id.avatar);
            likeIcon = itemView.findViewById(R.id.like_icon);
            likesCountView = itemView.findViewById(R.id.likesnum);
            commentIcon = itemView.findViewById(R.id.comment_icon);
            replyCountView = itemView.findViewById(R.id.replynum);
            shareIcon = itemView.findViewById(R.id.share_icon);
            shareCountView = itemView.findViewById(R.id.sharenum);
            userNameView = itemView.findViewById(R.id.user_name_view);
            contentView = itemView.findViewById(R.id.content_view);
            backIcon = itemView.findViewById(R.id.back);


        }
    }
}
