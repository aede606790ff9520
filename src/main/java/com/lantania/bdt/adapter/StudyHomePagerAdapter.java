/*
 * Pages of study home sections: each page inflates a layout holding a StudyCenterLayout and adds
 * one tile per child entry of that section. Tiles take backgrounds from a five-entry array and,
 * when tapped, open StudyCenterActivity with the child's parentId and log a count event.
 * instantiateItem returns the page view itself, which is what isViewFromObject compares and
 * destroyItem removes.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.StudyCenterActivity;
import com.lantania.bdt.result.ResultStudyHome;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.widget.StudyCenterLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class StudyHomePagerAdapter extends PagerAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Looked up by page position, so the keys must run from 0 to size-1; a missing key gives a
     * null list that createSectionView cannot iterate.
     */
    private SparseArray<List<ResultStudyHome.StudyChildData>> sections; // 每页 --> 子类别列表
    /**
     * Five backgrounds, so a section may hold at most five children before the index runs past the
     * array.
     */
    private int[] backgroundIds = new int[]{
            R.drawable.study_home_item1,
            R.drawable.study_home_item2,
            R.drawable.study_home_item3,
            R.drawable.study_home_item4,
            R.drawable.study_home_item5
    };

    public StudyHomePagerAdapter(Context context, SparseArray<List<ResultStudyHome.StudyChildData>> sections) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = createSectionView(sections.get(position), container);
        container.addView(itemView);
        return itemView;
    }
    
    private View createSectionView(List<ResultStudyHome.StudyChildData> children, ViewGroup container) {
        View view = this.inflater.inflate(R.layout.view_level_empty, container, false);
        final StudyCenterLayout layout = view.findViewById(R.id.studyCenterLayout);
        for (int i = 0; i < children.size(); i ++) {
            StudyCenterLayout.ItemHolder item = new StudyCenterLayout.ItemHolder(context, layout);

            //背景 index 0~4
            if(children.size() == 3) {
                // With exactly three children the tiles use indices 2, 3 and 4, the last three
                // backgrounds; four children use indices 0 to 3.
                item.rootView.setBackgroundResource(backgroundIds[i + 2]);
            }else {
                item.rootView.setBackgroundResource(backgroundIds[i]);
            }

            item.label.setText(children.get(i).parentName);
            // Captured as final so the click listener opens this tile's entry rather than reading
            // a loop index.
            final ResultStudyHome.StudyChildData child = children.get(i);

            //点击事件
            item.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, StudyCenterActivity.class);
                    // StudyCenterActivity receives the parentId under "selected_item_id".
                    intent.putExtra("selected_item_id", child.parentId);
                    context.startActivity(intent);

                    //友盟统计
                    MobClickUtil.OnEvent(context,"studyCenterInner_click_nums");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            layout.addItem(item);
        }
        return view;
    }



    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
