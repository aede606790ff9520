/*
 * Builds a study home list whose rows come in three styles picked by each item's styleType: 0 is a
 * paged grid of child articles, 1 is a titled section with a nested article list and a more link,
 * and 2 is an exam count entry. getItemViewType returns styleType, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts to the holder for the same number, so the two
 * switches must stay in step. Taps on articles inside a section are routed by that section's item
 * type either to a web page or to the courseware reader. The reader is also handed a local path
 * when the file is already in the pdf folder.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.MyExamActivity;
import com.lantania.bdt.activity.StudyCenterActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultStudyHome;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;

import java.io.File;
import java.util.List;

public class StudyHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Rows shown by the adapter; while this is null the adapter reports zero rows.
     */
    private List<ResultStudyHome.StudyListData> items;
    private Context context;

    public StudyHomeAdapter(Context context){
        this.context = context;
    }

    // 获取已下载课件目录
    private String getPdfDir() {
        // Creates the pdf folder under the app directory if it is missing, then returns the app
        // directory string with "pdf" appended directly, adding no separator of its own.
        String dir = BDTApplication.getAppDir();
        File pdf = new File(dir, "pdf");
        if (!pdf.exists())
            pdf.mkdirs();
        return String.format("%s%s", dir, "pdf");
    }

    // 打开课件
    private void openCourseware(String url, String newsId, String title) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.Toast(context, "对应的文件为空");
            return;
        }
        // The substring keeps the last slash, so a url ending in "/a/b.pdf" yields "/b.pdf", and
        // the local file checked is the pdf folder plus "/" plus that name.
        String sub = url.substring(url.lastIndexOf('/'), url.length());
        File pdf = new File(getPdfDir() + "/" + sub);
        Bundle bundle = new Bundle();
        // The local path is added only when the file already exists, while url, title and newsId
        // are put in the bundle in every case.
        if (pdf.exists()) {
            bundle.putString("path", pdf.getAbsolutePath());
        }
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("newsId", newsId);

        // The context must be a BaseActicity, because the launch casts it to call
        // startActivityWithAnim; any other Context throws ClassCastException.
        Intent intent = new Intent(context, TbsFileReaderActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("noTitle", "noTitle");
        ((BaseActicity) context).startActivityWithAnim(intent);
    }

    /**
     * Opens url in WebViewActivity under the "noTitle_url" extra, with the same BaseActicity cast
     * on context as openCourseware.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("noTitle_url", url);
        ((BaseActicity) context).startActivityWithAnim(intent);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The view type is the item's styleType, which onCreateViewHolder maps to one of three holder
     * classes for 0, 1 and 2.
     */
    public int getItemViewType(int position) {
        return items.get(position).styleType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ResultStudyHome.StudyListData item = items.get(position);

        // Dispatches on the same styleType that getItemViewType returned, so each cast below
        // matches the holder created for that type.
        int type = items.get(position).styleType;
        switch (type) {
            // 考试次数入口
            case 2:
                ExamCountHolder examHolder = (ExamCountHolder) holder;
                // For this style the item's id field is shown as the count, so an id of 3 shows
                // "参与考试3次".
                examHolder.examCountView.setText("参与考试" + item.id + "次");
                examHolder.examButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyExamActivity.class);
                        context.startActivity(intent);
                        MobClickUtil.OnEvent(context, "studyCenterInner_click_nums");
                    }
                });
                break;

            // 带“更多”入口的文章分区
            case 1:
                StudySectionHolder sectionHolder = (StudySectionHolder) holder;
                sectionHolder.titleView.setText(item.name);
                sectionHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StudyCenterActivity.class);
                        intent.putExtra("selected_item_id", item.id);
                        context.startActivity(intent);
                        MobClickUtil.OnEvent(context, "studyCenterInner_click_nums");
                    }
                });
                List<ResultStudyHome.StudyChildData> list = item.articleList;
                if (list != null) {
                    // The nested adapter receives the section's type, which decides how every
                    // article tap in this section is opened.
                    sectionHolder.articleList.setAdapter(new ArticleListAdapter(context, list, item.type));
                }
                break;

            // 分页网格，每页五项
            case 0:
                GridPagerHolder pagerHolder = (GridPagerHolder) holder;
                List<ResultStudyHome.StudyChildData> grids = this.items.get(position).articleList;
                if (grids != null) {
                    // Ceiling division into pages of five: 12 items give 12 / 5 = 2, plus 1 for
                    // the remainder of 2, so there are 3 pages.
                    int pageCount = grids.size() / 5 + (grids.size() % 5 == 0 ? 0 : 1);
                    SparseArray<List<ResultStudyHome.StudyChildData>> datas = new SparseArray<>(pageCount);

                    for (int i = 0; i < pageCount; i++) {
                        // Each page is a subList view over grids, not a copy; with 12 items the
                        // pages cover indices 0–4, 5–9 and 10–11.
                        datas.put(i, grids.size() - i * 5 >= 5 ? grids.subList(i * 5, i * 5 + 5) : grids.subList(i * 5, grids.size()));
                    }
                    // Four or more items get the height of two 88dp rows plus 10dp, one to three
                    // items get a single 88dp row, and an empty list leaves the layout height
                    // unchanged.
                    if (grids.size() >= 4) {
                        ViewGroup.LayoutParams params = pagerHolder.pager.getLayoutParams();
                        params.height = (int) ((float) DipUtil.dip2px(88) * 2) + DipUtil.dip2px(10);
                        pagerHolder.pager.setLayoutParams(params);
                    } else if ((grids.size() > 0) && (grids.size() < 4)) {
                        ViewGroup.LayoutParams params = pagerHolder.pager.getLayoutParams();
                        params.height = DipUtil.dip2px(88);
                        pagerHolder.pager.setLayoutParams(params);
                    }
                    // A new pager adapter is built on every bind from the sliced pages.
                    pagerHolder.pager.setAdapter(new StudyHomePagerAdapter(context, datas));
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // Each layout here is paired with the same style number that onBindViewHolder casts for.
        switch (viewType) {
            case 2:
                holder = new ExamCountHolder(inflater.inflate(R.layout.view_study_home_exam_button, parent, false));
                break;

            case 1:
                holder = new StudySectionHolder(inflater.inflate(R.layout.view_study_section_layout, parent, false));
                break;

            case 0:
                holder = new GridPagerHolder(inflater.inflate(R.layout.view_study_center_grid_layout, parent, false));
                break;
        }
        return holder;
    }


    /**
     * Holds a section's title, more link and nested article list. The nested list gets its
     * vertical LinearLayoutManager once, at creation, so each bind only swaps the adapter.
     */
    private static class StudySectionHolder extends RecyclerView.ViewHolder {

        public View moreView;
        public TextView titleView;
        public RecyclerView articleList;

        public StudySectionHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.more_view);
            titleView = itemView.findViewById(R.id.title_view);
            articleList = itemView.findViewById(R.id.article_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(articleList.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            articleList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Holds the ViewPager whose height onBindViewHolder sets from the number of grid items.
     */
    private static class GridPagerHolder extends RecyclerView.ViewHolder {
        public ViewPager pager;

        public GridPagerHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.home_study_viewpager);
        }
    }

    /**
     * Non-static so its click handler can call the outer adapter's openWebPage and openCourseware.
     * itemType is fixed per section and applies to every article in it.
     */
    private class ArticleListAdapter extends RecyclerView.Adapter<ArticleItemHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<ResultStudyHome.StudyChildData> articles;
        private ResultStudyHome.ItemType itemType;

        public ArticleListAdapter(Context context, List<ResultStudyHome.StudyChildData> articles, ResultStudyHome.ItemType itemType) {
            this.context = context;
            this.articles = articles;
            this.inflater = LayoutInflater.from(context);
            this.itemType = itemType;
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleItemHolder holder, int position) {
            final ResultStudyHome.StudyChildData article = articles.get(position);
            holder.titleView.setText(article.title);
            ImageLoadUtil.loadNormalImage(context, article.picurl, holder.coverView, R.drawable.home_image_normal_bg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = article.detailurl;
                    // Articles without a detail url do nothing when tapped.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Exam and news links get the user token appended after "&", which expects
                    // detailurl to already carry a query string. Video urls open unchanged,
                    // courseware opens in the reader with the article id as a string, and any
                    // other type is ignored.
                    switch (itemType) {
                        case exam:
                            openWebPage(url + "&token=" + UserPrefs.getUserToken());
                            break;
                        case news:
                            openWebPage(url + "&token=" + UserPrefs.getUserToken());
                            break;
                        case video:
                            openWebPage(url);
                            break;
                        case courseware:
                            openCourseware(url, article.id + "", article.title);
                            break;
                    }
                }
            });
        }

        @NonNull
        @Override
        public ArticleItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleItemHolder(inflater.inflate(R.layout.view_study_article_item_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }
    }

    private static class ArticleItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView coverView;

        public ArticleItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131296865);
            coverView = itemView.findViewById(R.id.shape_image_view);
        }
    }

    private static class ExamCountHolder extends RecyclerView.ViewHolder {
        public View examButton;
        public TextView examCountView;

        public ExamCountHolder(View itemView) {
            super(itemView);
            // The whole row view is the exam button, so a tap anywhere on the row opens
            // MyExamActivity.
            examButton = itemView;
            examCountView = itemView.findViewById(R.id.exam_count_view);
        }
    }
}
