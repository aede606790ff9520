/*
 * Lets the user browse the job tree for one insurer, one level at a time. Clicking a row drills
 * into that node, and the back key walks back up. initData fills the insurer menu and loads the
 * top level under ROOT. loadJobs fetches the children of a parent code; only on success does it
 * refill the shared jobs list the adapter shows and record that parent in parentCode. parentPath
 * is a stack of the parent codes above the current level: onItemClick pushes before descending,
 * onBackPressed pops to reload the level above, and choosing an insurer clears it. A leaf goes to
 * onJobPicked, which subclasses can override.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.JobAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.GetJobRequest;
import com.lantania.bdt.request.JobCompanyListRequest;
import com.lantania.bdt.result.ResultGetJob;
import com.lantania.bdt.result.ResultJobCompany;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.ExpandMenuLayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 职业类别查询: 按保险公司逐级浏览职业, 末级职业显示其职业类别
 */
public class JobCategoryActivity extends BaseActicity implements AdapterView.OnItemClickListener {

    /** 顶级职业的父节点代码 */
    private static final String ROOT = "job";

    /**
     * These three codes are protected so a subclass can set them before the first load. loadJobs
     * copies them into every request; they are empty strings until something assigns them.
     */
    protected String comCode = "";
    protected String productCode = "";
    protected String planCode = "";
    /**
     * Code whose children are on screen now. It changes only when a load succeeds, so the value
     * pushed in onItemClick is always the level actually shown.
     */
    private String parentCode = ROOT;
    /**
     * Used as a stack: push and pop both work at the head, so the most recent ancestor comes off
     * first.
     */
    private final LinkedList<String> parentPath = new LinkedList<>();
    /**
     * The adapter keeps this same list instance. It is cleared and refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private final List<DTOJob> jobs = new ArrayList<>();
    private JobAdapter adapter;
    protected TextView companyText;
    private ExpandMenuLayer companyMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_category;
    }

    @Override
    protected void initView() {
        ListView listView = findViewById(R.id.job_list);
        adapter = new JobAdapter(this, jobs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        companyText = findViewById(R.id.tv_job_company);
        companyMenu = findViewById(R.id.job_company_menu);
    }

    @Override
    protected void bindListeners() {
        companyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyMenu.toggle();
            }
        });
        companyMenu.setOnCheckedListener(new ExpandMenuLayer.CompanyAdapter.OnCompanyCheckedListener() {
            @Override
            public void onCompanyChecked(String companyName, String companyCode) {
                companyText.setText(companyName);
                comCode = companyCode;
                parentPath.clear();
                // A new insurer restarts at the top level. Clearing the path first stops back from
                // reloading levels that belonged to the previous insurer.
                loadJobs(ROOT);
            }
        });
    }

    @Override
    protected void initData() {
        HttpRequests.sendRequest(new JobCompanyListRequest(), ResultJobCompany.class, new HttpTask.Callback<ResultJobCompany>() {
            @Override
            public void OnSuccess(ResultJobCompany result) {
                if (result.data != null && result.data.companyList != null) {
                    companyMenu.setData(result.data.companyList);
                }
            }

            @Override
            public void OnFailed(ResultJobCompany result) {
                ToastUtil.Toast(JobCategoryActivity.this, result.msg);
            }
        });
        // Loads the top level with whatever comCode holds at this moment. That is empty here
        // unless a subclass assigned it before calling this method.
        loadJobs(ROOT);
    }

    /**
     * Requests the children of parent using the current company, product and plan codes, with the
     * loading dialog shown until a reply arrives. On failure the list and parentCode stay on the
     * previous level and the server message is toasted.
     */
    private void loadJobs(final String parent) {
        GetJobRequest request = new GetJobRequest();
        request.compCode = comCode;
        request.parentJobCode = parent;
        request.productCode = productCode;
        request.planCode = planCode;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultGetJob.class, new HttpTask.Callback<ResultGetJob>() {
            @Override
            public void OnSuccess(ResultGetJob result) {
                dismissLoading();
                // parentCode is set here rather than before the request, so a failed load does not
                // move the current level.
                parentCode = parent;
                jobs.clear();
                // A reply with null data leaves the list empty instead of failing.
                if (result.data != null) {
                    jobs.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(ResultGetJob result) {
                dismissLoading();
                ToastUtil.Toast(JobCategoryActivity.this, result.msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DTOJob job = jobs.get(position);
        // isleaf "E" 为末级职业
        if ("E".equals(job.isleaf)) {
            onJobPicked(job);
        } else {
            // Saves the current level before descending. Example: at the top (parentCode "job"),
            // clicking a non-leaf with code X pushes "job" and loads X's children; back then pops
            // "job" and reloads the top level.
            parentPath.push(parentCode);
            loadJobs(job.jobcode);
        }
    }

    protected void onJobPicked(DTOJob job) {
        ToastUtil.Toast(this, job.jobname + " 职业类别：" + job.joblevel);
    }

    @Override
    public void onBackPressed() {
        // 返回上一级职业
        if (!parentPath.isEmpty()) {
            loadJobs(parentPath.pop());
        } else {
            // An empty stack means the top level is shown, so back falls through to the normal
            // behaviour and closes the activity.
            super.onBackPressed();
        }
    }
}
