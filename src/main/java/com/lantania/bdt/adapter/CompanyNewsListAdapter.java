/*
 * Lists study articles as title-only rows, growing page by page through addArticles. The first
 * call keeps the caller's list itself and later calls append into that same list, so the first
 * caller's list grows with every later page. Each bind sets the title and hides the tag view.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOStudyArticleItem;

import java.util.List;

public class CompanyNewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private Context context;
    private List<DTOStudyArticleItem> articles;

    public CompanyNewsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 追加数据
     */
    public void addArticles(List<DTOStudyArticleItem> articles) {
        // The first batch is kept by reference rather than copied.
        if (this.articles == null) {
            this.articles = articles;
        } else {
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }

    /**
     * Both getters return the same internal list, or null before any articles were added; changes
     * made through it bypass notifyDataSetChanged.
     */
    public List<DTOStudyArticleItem> getArticles() {
        return articles;
    }

    public List<DTOStudyArticleItem> getArticleList() {
        return articles;
    }

    @Override
    public int getItemCount() {
        // Until the first addArticles call the list is null, and the adapter reports zero rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        ArticleHolder articleHolder = (ArticleHolder) viewHolder;
        DTOStudyArticleItem article = articles.get(index);
        articleHolder.title.setText(article.title);
        // The tag is hidden on every bind, so a recycled row never shows a tag.
        articleHolder.tag.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131493346, parent, false);
        ArticleHolder articleHolder = new ArticleHolder(view);
        return articleHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cover, source and date views are looked up, but the bind step fills only title and tag.
     */
    private static class ArticleHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView cover;
        public TextView title;
        public TextView tag;
        public TextView source;
        public TextView date;
        public ArticleHolder(View view) {
            super(view);
            rootView = view;
            cover = view.findViewById(2131297267);
            title = view.findViewById(2131296865);
            tag = view.findViewById(R.id.news_tag_tv);
            source = view.findViewById(R.id.news_source_tv);
            date = view.findViewById(R.id.news_date_tv);
        }
    }
}
