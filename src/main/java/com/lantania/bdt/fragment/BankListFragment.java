/*
 * Lists banks in a static list, with pull-refresh and load-more turned off, and forwards the
 * tapped bank to a listener set by the host. The host pushes data in through updateBankData, which
 * must be called after initView2 has created the adapter.
 */
package com.lantania.bdt.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.adapter.BankAdapter;
import com.lantania.bdt.result.ResultGoToBank;
import com.lantania.bdt.util.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.qcloud.xiaoshipin.R;

public class BankListFragment extends BaseFragment {
    private XRecyclerView bankRecyclerView;
    private BankAdapter bankAdapter;
    private BankSelectListener bankSelectListener;
    /**
     * Starts as an empty object so initView2 can read bankList before any data arrives.
     */
    private ResultGoToBank.GoToBank bankData = new ResultGoToBank.GoToBank();

    public void setBankSelectListener(BankSelectListener listener) {
        this.bankSelectListener = listener;
    }

    /**
     * A null argument is stored, but the adapter keeps showing its previous banks.
     */
    public void updateBankData(ResultGoToBank.GoToBank data) {
        this.bankData = data;
        if (data != null) {
            bankAdapter.setBanks(data.bankList);
            bankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initView2() {
        bankRecyclerView = (XRecyclerView) findView(R.id.bank_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bankRecyclerView.setLayoutManager(linearLayoutManager);

        bankAdapter = new BankAdapter(getActivity(), bankData.bankList);
        bankRecyclerView.setAdapter(bankAdapter);
        bankAdapter.setOnBankClickListener(new BankAdapter.OnBankClickListener() {
            @Override
            public void onBankClick(ResultGoToBank.GoToBank.Bank bank) {
                // Taps made before a listener is set are ignored.
                if (bankSelectListener != null) {
                    bankSelectListener.onBankSelected(bank);
                }
            }
        });

        bankRecyclerView.setPullRefreshEnabled(false);
        bankRecyclerView.setLoadingMoreEnabled(false);
        bankRecyclerView.addHeaderView(ViewUtil.getDefaultHeaderView());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_bank_layout;
    }

    public interface BankSelectListener {
        void onBankSelected(ResultGoToBank.GoToBank.Bank bank);
    }
}
