/*
 * Shows the signed-in user's exams in a vertical XRecyclerView. initView sets up the list and
 * adapter, then loadExams sends one request with the saved token and passes the result to the
 * adapter. A null or empty result hides the list, and a failed request leaves it unchanged.
 */
package com.lantania.bdt.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.MyExamAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.MyExamsRequest;
import com.lantania.bdt.result.ResultMyExam;
import com.lantania.bdt.util.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class MyExamActivity extends BaseActicity {

    private MyExamAdapter examAdapter;
    private XRecyclerView examList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exam;
    }

    @Override
    protected void initData() {

    }

    private void loadExams() {
        MyExamsRequest request = new MyExamsRequest();
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultMyExam.class, new HttpTask.Callback<ResultMyExam>() {
            @Override
            public void OnFailed(ResultMyExam resultObject) {

            }

            @Override
            public void OnSuccess(ResultMyExam resultObject) {
                List<ResultMyExam.DTOExam> list = resultObject.data;
                // Null is checked before size, so a missing data field hides the list instead of
                // throwing.
                if (list==null||list.size()==0){
                    examList.setVisibility(View.GONE);
                    return;
                }
                else {
                    examList.setVisibility(View.VISIBLE);

                    examAdapter.setExams(resultObject.data);

                }


            }
        });
    }

    @Override
    protected void initView() {
        examList = (XRecyclerView) findViewById(R.id.exam_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        examList.setLayoutManager(manager);
        examList.setLoadingMoreEnabled(true);
        examList.setFootViewText(getString(R.string.loading_more_text), getString(R.string.nomore_loading_text));
        examList.addHeaderView(ViewUtil.getDefaultHeaderView());

        examAdapter = new MyExamAdapter(this);
        examList.setAdapter(examAdapter);
        // These later calls override the earlier setLoadingMoreEnabled(true), so the list neither
        // pages nor refreshes and shows only the single fetch.
        examList.setLoadingMoreEnabled(false);
        examList.setPullRefreshEnabled(false);

        // The fetch runs once per initView, after the adapter is attached so setExams has a
        // target.
        loadExams();
    }

    @Override
    protected void bindListeners() {

    }
}
