/*
 * A filter bar with an insurance-type button and a company button that share one slide-down panel.
 * The panel shows either a grouped type list or a company grid over a dimming mask. On creation it
 * requests the classification data, prepends "全部" entries to the companies and types, and fills
 * both lists. Picking an item updates the button label, collapses the panel through
 * panel.performClick(), and reports the selected company code and type code together to the
 * OnMenuClickListener. Only one animation runs at a time, and panelHeight must be set before the
 * slide distance is correct.
 */
package com.lantania.bdt.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.adapter.BaseViewHolder;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOProductClassifyList;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CompanyProductTypesRequest;
import com.lantania.bdt.result.ResultClassify;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceView extends FrameLayout implements View.OnClickListener
{
    private TextView companyText;
    private TextView typeText;
    private ImageView companyArrow;
    private ImageView typeArrow;
    private View mask;
    private View panel;
    private View typeButton;
    private View companyButton;
    private RecyclerView typeList;
    private RecyclerView companyList;
    /**
     * Slide distance in pixels. It is 0 until the post in initView runs, so an animation started
     * before then moves the panel no distance.
     */
    private int panelHeight;

    public InsuranceView(@NonNull Context context)
    {
        super(context);
        initView(null, 0);
    }

    public InsuranceView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(attrs, 0);
    }

    /**
     * Each exit path records the click with the analytics helper before returning. A click on the
     * panel itself always collapses everything.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.panel:
                animatePanel(false);
                setCompanyExpanded(false);
                setTypeExpanded(false);
                break;
            case R.id.insurance_button:
                // Debounces repeated taps, and ignores the tap until the type data has loaded.
                if (CommonUtil.isFastClick())
                {
                    //快速点击，结束处理
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (types.size() == 0)
                {
                    //数据无效
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                hideKeyboard();
                setCompanyExpanded(false);
                // When the panel is already open, tapping the type button again closes it if the
                // type list is showing; otherwise the panel switches to the type list and scrolls
                // it to the top.
                if (panel.getVisibility() == View.VISIBLE)
                {
                    //已展开，判断列表跳转是否展示
                    if (typeList.getVisibility() == View.VISIBLE)
                    {
                        setTypeExpanded(false);
                        animatePanel(false);
                    }
                    else
                    {
                        setTypeExpanded(true);
                        typeList.scrollToPosition(0);
                    }
                }
                else
                {
                    setTypeExpanded(true);
                    animatePanel(true);
                }
                break;
            case R.id.company_button:
                if (CommonUtil.isFastClick())
                {
                    //快速点击，结束处理
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (companies.size() == 0)
                {
                    //数据无效
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                hideKeyboard();
                setTypeExpanded(false);
                // Same toggle logic as the type button, mirrored for the company grid.
                if (panel.getVisibility() == View.VISIBLE)
                {
                    //已展开，判断列表跳转是否展示
                    if (companyList.getVisibility() == View.VISIBLE)
                    {
                        animatePanel(false);
                        setCompanyExpanded(false);
                    }
                    else
                    {
                        setCompanyExpanded(true);
                        companyList.scrollToPosition(0);
                    }
                }
                else
                {
                    setCompanyExpanded(true);
                    animatePanel(true);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Enables or disables both buttons. Disabling while the panel is open also collapses it
     * through the panel click path.
     */
    public void setInsuranceClickable(boolean enabled)
    {
        typeButton.setClickable(enabled);
        companyButton.setClickable(enabled);
        if (! enabled && panel.getVisibility() == View.VISIBLE)
        {
            panel.performClick();
        }

    }

    /**
     * The adapters receive these same list instances, so filling them in the request callback and
     * calling notifyDataSetChanged is enough to show the data.
     */
    private List<DTOProductClassifyList.TypeOfInsuranceBean> types = new ArrayList<>();
    private List<DTOProductClassifyList.CompanyListBean> companies = new ArrayList<>();
    /**
     * An empty type code matches the synthetic "全部" entry built in setTypeData, so that entry
     * starts out highlighted. Likewise selectedCompanyIndex starts at 0, the "全部" company.
     */
    private String selectedTypeCode = "";
    private String selectedCompanyCode = "";

    public void setMenuClickListener(OnMenuClickListener menuClickListener)
    {
        this.menuClickListener = menuClickListener;
    }

    private ValueAnimator panelAnimator;
    private int selectedCompanyIndex;
    private OnMenuClickListener menuClickListener;
    private InputMethodManager inputMethodManager;

    /**
     * Expanding highlights the company button and swaps the visible list to the company grid.
     * Collapsing only resets the button look and leaves the list visibility unchanged.
     */
    private void setCompanyExpanded(boolean expanded)
    {
        if (expanded)
        {
            companyText.setTextColor(Color.parseColor("#0079FE"));
            companyArrow.setImageResource(R.drawable.list_arrow_down);
            typeList.setVisibility(View.GONE);
            companyList.setVisibility(View.VISIBLE);
        }
        else
        {
            companyText.setTextColor(getResources().getColor(R.color.textPrimary));
            companyArrow.setImageResource(R.drawable.list_arrow);
        }
    }

    /**
     * Mirror of setCompanyExpanded for the type button and type list.
     */
    private void setTypeExpanded(boolean expanded)
    {
        if (expanded)
        {
            typeText.setTextColor(Color.parseColor("#0079FE"));
            typeArrow.setImageResource(R.drawable.list_arrow_down);
            companyList.setVisibility(View.GONE);
            typeList.setVisibility(View.VISIBLE);
        }
        else
        {
            typeText.setTextColor(getResources().getColor(R.color.textPrimary));
            typeArrow.setImageResource(R.drawable.list_arrow);
        }
    }

    private boolean expanded = false;

    /**
     * Loads companies and insurance types in one request. It is called only from initView, and a
     * repeat call would append the companies again.
     */
    private void getClassifyList()
    {
        CompanyProductTypesRequest classifyListRequest = new CompanyProductTypesRequest();
        // Puts the stored user token on the request.
        classifyListRequest.unusedValue = UserPrefs.getUserToken();

        HttpRequests.sendRequest(classifyListRequest, ResultClassify.class, new HttpTask.Callback<ResultClassify>()
        {
            @Override
            public void OnFailed(ResultClassify result)
            {
                ToastUtil.Toast(getContext(), result.msg);
            }

            @Override
            public void OnSuccess(ResultClassify result)
            {
                DTOProductClassifyList responseClassifyObject = result.data;
                companies.addAll(responseClassifyObject.getCompanyList());
                DTOProductClassifyList.CompanyListBean companyListBean = new DTOProductClassifyList.CompanyListBean();
                companyListBean.setComcode("");
                companyListBean.setComname("全部");
                // Inserts an "All" company with an empty code at index 0, so position 0 means no
                // company filter.
                companies.add(0, companyListBean);

                // Types are rebuilt before both adapters are refreshed, so the type list never
                // shows groups without their leading "全部" child.
                setTypeData(responseClassifyObject.getTypeOfInsurance());
                companyList.getAdapter().notifyDataSetChanged();
                typeList.getAdapter().notifyDataSetChanged();

            }
        });

    }

    /**
     * Slides the panel between -panelHeight and 0 over 300 ms while fading the mask between
     * transparent and translucent black. Calls made while the previous slide is still running are
     * ignored.
     */
    private void animatePanel(final boolean visible)
    {
        if (panelAnimator == null || ! panelAnimator.isRunning())
        {
            if (visible)
            {
                // The panel is made visible before the slide-in starts so that the movement can be
                // seen. On collapse it is hidden only when the animation ends.
                panel.setVisibility(View.VISIBLE);
            }
            float fromY = visible ? - panelHeight : 0;
            float toY = visible ? 0 : - panelHeight;
            panelAnimator = ObjectAnimator.ofFloat(panel, "TranslationY", fromY, toY);
            panelAnimator.setInterpolator(new LinearInterpolator());
            panelAnimator.setDuration(300).start();
            panelAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    if (! visible)
                    {
                        panel.setVisibility(View.GONE);
                    }
                }
            });

            int cStart = visible ? 0 : Color.parseColor("#66000000");
            int cEnd = visible ? Color.parseColor("#66000000") : 0;
            ValueAnimator maskAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), cStart, cEnd);
            maskAnimator.setDuration(300).setInterpolator(new LinearInterpolator());
            maskAnimator.start();

            maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    mask.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });

        }
    }

    /**
     * Hides the soft keyboard only when the host is an Activity and the measured keyboard height
     * is positive. Toggling when the keyboard is already hidden would open it instead.
     */
    private void hideKeyboard()
    {
        if (getContext() instanceof Activity && ViewUtil.getKeyBoardHeight((Activity) getContext()) > 0)
        {
            inputMethodManager.toggleSoftInput(0, 2);
        }
    }

    /**
     * Inflates the layout, wires the three click targets, builds both lists, and starts the data
     * request except in the layout editor. Both RecyclerView fields must be assigned before
     * setupRecycler, because it compares against companyList.
     */
    private void initView(AttributeSet attrs, int defStyle)
    {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.insurance_view, this, false);
        addView(rootView);
        typeText = rootView.findViewById(R.id.type_text);
        typeArrow = rootView.findViewById(R.id.type_arrow);
        companyText = rootView.findViewById(R.id.company_text);
        companyArrow = rootView.findViewById(R.id.company_arrow);
        typeList = rootView.findViewById(R.id.types_view);
        companyList = rootView.findViewById(R.id.company_view);
        mask = rootView.findViewById(R.id.mask);
        panel = rootView.findViewById(R.id.panel);
        typeButton = rootView.findViewById(R.id.insurance_button);
        companyButton = rootView.findViewById(R.id.company_button);
        panel.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);
        setupRecycler(typeList);
        setupRecycler(companyList);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (! isInEditMode())
        {
            getClassifyList();
        }
        // The height is set in a posted runnable, so it applies after the current layout pass.
        mask.post(new Runnable()
        {
            @Override
            public void run()
            {
                panelHeight = DipUtil.dip2px(220);
            }
        });

    }

    /**
     * Adds a "全部" child to each group that carries the group's code and name, then puts a nameless
     * group holding a single empty-code "全部" child first. For example, [A(code a; x, y)] becomes
     * [{""; 全部("")}, A{全部(a, parent A), x, y}]. The incoming child lists are modified in place.
     */
    private void setTypeData(List<DTOProductClassifyList.TypeOfInsuranceBean> typesList)
    {
        for (int i = 0; i < typesList.size(); i++)
        {
            DTOProductClassifyList.TypeOfInsuranceBean.ChildBean childBean = new DTOProductClassifyList.TypeOfInsuranceBean.ChildBean();
            childBean.setGpname("全部");
            childBean.setGpcode(typesList.get(i).getGpcode());
            childBean.setParent(typesList.get(i).getGpname());
            typesList.get(i).getChild().add(0, childBean);
        }
        DTOProductClassifyList.TypeOfInsuranceBean.ChildBean childBean = new DTOProductClassifyList.TypeOfInsuranceBean.ChildBean();
        childBean.setGpname("全部");
        childBean.setGpcode("");
        DTOProductClassifyList.TypeOfInsuranceBean typeOfInsurance = new DTOProductClassifyList.TypeOfInsuranceBean();
        List<DTOProductClassifyList.TypeOfInsuranceBean.ChildBean> childBeans = new ArrayList<>();
        childBeans.add(childBean);
        typeOfInsurance.setChild(childBeans);
        typeOfInsurance.setGpname("");
        typeOfInsurance.setGpcode("");
        // The list is cleared and refilled rather than replaced, because TypeAdapter holds this
        // same list instance.
        types.clear();
        types.add(typeOfInsurance);
        types.addAll(typesList);
    }

    /**
     * Companies use a three-column grid and types use a vertical list. Each list gets a 20 dp
     * blank footer.
     */
    private void setupRecycler(RecyclerView recyclerView)
    {
        LinearLayoutManager layoutManager;
        HeaderFooterAdapter adapter;
        if (recyclerView == companyList)
        {
            layoutManager = new GridLayoutManager(getContext(), 3);
            adapter = new CompanyAdapter(companies);

        }
        else
        {
            layoutManager = new LinearLayoutManager(getContext());
            adapter = new TypeAdapter(types);
        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        View footerView = new View(getContext());
        footerView.setLayoutParams(new LayoutParams(-1, DipUtil.dip2px(20)));
        adapter.addFooterView(footerView);
    }

    private class CompanyAdapter extends HeaderFooterAdapter<DTOProductClassifyList.CompanyListBean>
    {
        private List<DTOProductClassifyList.CompanyListBean> companies;
        private CompanyClickListener clickListener;

        CompanyAdapter(List<DTOProductClassifyList.CompanyListBean> companies)
        {
            super(companies, R.layout.insurance_child_view);
            this.companies = companies;
            clickListener = new CompanyClickListener();
        }

        @Override
        public void bindItem(BaseViewHolder baseViewHolder, DTOProductClassifyList.CompanyListBean item, int position)
        {
            TextView tv = baseViewHolder.findTextView(R.id.title);
            // The highlight follows selectedCompanyIndex, and the tag stores the position that the
            // shared click listener reads.
            if (selectedCompanyIndex == position)
            {
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.corner_btn_full_blue);
            }
            else
            {
                tv.setTextColor(getResources().getColorStateList(R.color.selector_corner_btn_orange));
                tv.setBackgroundResource(R.drawable.selector_corner_btn);
            }

            tv.setText(companies.get(position).getComname());
            tv.setOnClickListener(clickListener);
            tv.setTag(position);
        }

        private class CompanyClickListener implements OnClickListener
        {
            @Override @SensorsDataInstrumented public void onClick(View v)
            {
                int position = (int) v.getTag();
                selectedCompanyIndex = position;
                selectedCompanyCode = companies.get(position).getComcode();
                // Position 0, the "All" entry, restores the default button label instead of
                // showing "全部".
                String companyName = position == 0 ? "保险公司" : companies.get(position).getComname();
                companyText.setText(companyName);
                companyList.getAdapter().notifyDataSetChanged();
                // Collapses the panel through the same click path as tapping the panel, then
                // reports both current codes.
                panel.performClick();
                if (menuClickListener != null)
                {
                    menuClickListener.onMenuSelected(selectedCompanyCode, selectedTypeCode);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

    }

    /**
     * Each row is a type group: a title above a nested three-column grid of its children. Row 0 is
     * the synthetic group, and its title is hidden.
     */
    private class TypeAdapter extends HeaderFooterAdapter<DTOProductClassifyList.TypeOfInsuranceBean>
    {

        private List<DTOProductClassifyList.TypeOfInsuranceBean> types;

        TypeAdapter(List<DTOProductClassifyList.TypeOfInsuranceBean> types)
        {
            super(types, R.layout.insurance_parent_view);
            this.types = types;
        }

        /**
         * Gives the holder's nested RecyclerView a grid layout and its own ChildAdapter, which
         * bindItem later looks up and refills.
         */
        @Override
        public void initFirstViewHolder(ViewGroup parent, BaseViewHolder holder)
        {
            super.initFirstViewHolder(parent, holder);
            RecyclerView childView = (RecyclerView) holder.findView(R.id.types_view_child);
            LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            childView.setLayoutManager(layoutManager);
            childView.setAdapter(new ChildAdapter());
        }

        @Override
        public void bindItem(BaseViewHolder baseViewHolder, DTOProductClassifyList.TypeOfInsuranceBean item, int position)
        {
            TextView tv = baseViewHolder.findTextView(R.id.parent_title_view);
            ChildAdapter childAdapter = (ChildAdapter) ((RecyclerView) baseViewHolder.findView(R.id.types_view_child)).getAdapter();
            // The child adapter is reused between rows, so its children are replaced on every
            // bind.
            childAdapter.setChildren(types.get(position).getChild());
            if (position == 0)
            {
                tv.setVisibility(View.GONE);
            }
            else
            {
                tv.setVisibility(View.VISIBLE);
                tv.setText(types.get(position).getGpname());
            }

        }

        /**
         * Grid of one group's children. A child is highlighted when its code equals
         * selectedTypeCode, so a group's "全部" entry lights up whenever the group code itself is
         * selected.
         */
        class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder>
        {

            List<DTOProductClassifyList.TypeOfInsuranceBean.ChildBean> children = new ArrayList<>();

            @Override
            public void onBindViewHolder(ChildViewHolder holder, final int position)
            {
                holder.titleView.setText(children.get(position).getGpname());
                if (selectedTypeCode.equals(children.get(position).getGpcode()))
                {
                    holder.titleView.setTextColor(getResources().getColor(R.color.white));
                    holder.titleView.setBackgroundResource(R.drawable.corner_btn_full_blue);
                }
                else
                {
                    holder.titleView.setTextColor(getResources().getColorStateList(R.color.selector_corner_btn_orange));
                    holder.titleView.setBackgroundResource(R.drawable.selector_corner_btn);
                }

                holder.titleView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v)
                    {
                        // The whole TypeAdapter is refreshed, not just this grid, because the old
                        // highlight may be in another group.
                        selectedTypeCode = children.get(position).getGpcode();
                        TypeAdapter.this.notifyDataSetChanged();
                        String tagName;
                        // A group with a single child (the synthetic group, or a real group with
                        // no children) resets the label to the default "险种". Position 0 of a
                        // larger group shows the group name, and any other position shows the
                        // child name.
                        if (children.size() == 1)
                        {
                            tagName = "险种";
                        }
                        else
                        {
                            tagName = position == 0 ? children.get(position).getParent() : children.get(position).getGpname();
                        }
                        typeText.setText(tagName);
                        panel.performClick();
                        if (menuClickListener != null)
                        {
                            menuClickListener.onMenuSelected(selectedCompanyCode, selectedTypeCode);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_child_view, parent, false);
                return new ChildViewHolder(root);
            }

            /**
             * The children are copied into this adapter's own list, so later changes to the source
             * list are not seen until the next call.
             */
            void setChildren(List<DTOProductClassifyList.TypeOfInsuranceBean.ChildBean> children)
            {
                this.children.clear();
                this.children.addAll(children);
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount()
            {
                return children.size();
            }

            class ChildViewHolder extends RecyclerView.ViewHolder
            {
                private TextView titleView;

                private ChildViewHolder(View itemView)
                {
                    super(itemView);
                    titleView = itemView.findViewById(R.id.title);
                }
            }
        }

    }

    /**
     * Collapses the panel if it is open and returns false. Returns true when nothing was open.
     */
    public boolean collapseIfExpanded()
    {
        if (panel.getVisibility() == View.VISIBLE)
        {
            panel.performClick();
            return false;
        }
        return true;
    }

    /**
     * Receives the company code and type code together after each selection. An empty code comes
     * from an "All" entry.
     */
    public interface OnMenuClickListener
    {
        void onMenuSelected(String companyCode, String typeCode);
    }
}
