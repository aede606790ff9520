/*
 * Shows a vertical list of customers passed in through the launching intent, and lets the user
 * open a postcard screen for any one of them. initView reads the "data" parcelable list into the
 * customers field and hands that same list to the inner CustomerAdapter. Each row's button later
 * looks up its customer in that field by position and forwards it to PostCardActivity.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.BaseViewHolder;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.dto.DTOCustomer;

import java.util.List;

public class BirthdayListActivity extends BaseActicity implements View.OnClickListener {

    private List<DTOCustomer> customers;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // This is null if the intent carries no "data" extra. The row click handlers below read
        // from this field by position, so it must stay in step with what the adapter shows.
        customers = getIntent().getParcelableArrayListExtra("data");
        CustomerAdapter customerAdapter = new CustomerAdapter(customers);
        recyclerView.setAdapter(customerAdapter);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_back){
            finish();
        }
    }

    private class CustomerAdapter extends HeaderFooterAdapter<DTOCustomer> {

        CustomerAdapter(List<DTOCustomer> dtoCustomers) {
            super(dtoCustomers, R.layout.birthday_list_item);
        }

        @Override
        public void bindItem(BaseViewHolder helper, DTOCustomer item, int position) {
            // The letter badge is the first character of the name, so each customer needs a
            // non-empty customname. For example, "Lily" puts "L" in tv_word.
            helper.setText2(R.id.tv_word, String.valueOf(item.getCustomname().charAt(0)));
            helper.setText2(R.id.tv_name, item.getCustomname());
            helper.setText2(R.id.tv_birthday, item.getCaption());
            // The adapter position is stored on the button as its tag, so one shared kind of click
            // handler can tell which row was tapped. For example, tag 2 sends customers.get(2).
            helper.findView(R.id.tv_button).setTag(position);
            helper.findView(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(BirthdayListActivity.this, PostCardActivity.class);
                    intent.putExtra("data", (Parcelable) customers.get(pos));
                    startActivityWithAnim(intent);
                }
            });
        }
    }
}
