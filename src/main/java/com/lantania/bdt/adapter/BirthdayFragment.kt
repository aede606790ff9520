/*
 * Loads the user's birthday reminders and shows them in a horizontal RecyclerView driven by
 * BirthdayLayout and BirthdayAdapter. initView2 wires the views to an empty list. requestRemind
 * runs from initData and again on every onResume. On success it replaces the list, chooses which
 * of the empty view, list and arrow buttons are visible, and installs a fresh adapter. On failure
 * it hides the refresh indicator, toasts the server message and shows the no-network view only
 * while nothing has been loaded.
 */
package com.lantania.bdt.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantania.bdt.R
import com.lantania.bdt.callback2.HttpTask
import com.lantania.bdt.fragment.BaseFragment
import com.lantania.bdt.http.HttpRequests
import com.lantania.bdt.prefs.UserPrefs
import com.lantania.bdt.request.CustomRemindRequest
import com.lantania.bdt.result.BirthdayCustom
import com.lantania.bdt.result.ResultCustomRemind
import com.lantania.bdt.util.ToastUtil

class BirthdayFragment : BaseFragment() {

    private lateinit var rvBirthday: RecyclerView
    private lateinit var itemNull: View
    private lateinit var arrowLeft: ImageView
    private lateinit var arrowRight: ImageView
    /**
     * Starts empty so the first adapter and the visibility checks have a list before any response
     * arrives; requestRemind swaps in a new list object rather than filling this one.
     */
    private var birthdayList: MutableList<BirthdayCustom> = mutableListOf()
    private lateinit var viewNoNetWork: View

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_page_one
    }

    override fun initData() {
        requestRemind()
    }

    override fun onResume() {
        super.onResume()
        requestRemind()
    }

    override fun initView2() {
        itemNull = findView(R.id.itemBirthNull)
        rvBirthday = findView(R.id.recyclerViewBirthday) as RecyclerView
        arrowLeft = findView(R.id.imgLeft) as ImageView
        arrowRight = findView(R.id.imgRight) as ImageView
        viewNoNetWork = findView(R.id.view_noNetwork)
        // BirthdayLayout supplies the slower, direction-aware smooth scroll that the arrow buttons
        // rely on.
        val layoutManager = BirthdayLayout(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvBirthday.layoutManager = layoutManager

        rvBirthday.adapter = BirthdayAdapter(activity, birthdayList)
    }

    override fun initListeners() {
    }

    private fun updateVisibility() {
        when {
            birthdayList.isEmpty() -> {
                itemNull.visibility = View.VISIBLE
                rvBirthday.visibility = View.GONE
                arrowLeft.visibility = View.GONE
                arrowRight.visibility = View.GONE
            }
            // Arrows appear only above three entries, because the adapter sizes cards so that
            // three fill the width; with three or fewer, every card is already on screen.
            birthdayList.size > 3 -> {
                itemNull.visibility = View.GONE
                rvBirthday.visibility = View.VISIBLE
                arrowLeft.visibility = View.VISIBLE
                // RecyclerView passes this value to BirthdayLayout, which reads the sign as the
                // direction, so -3 steps back and 3 steps forward.
                arrowLeft.setOnClickListener { rvBirthday.smoothScrollToPosition(-3) }
                arrowRight.visibility = View.VISIBLE
                arrowRight.setOnClickListener { rvBirthday.smoothScrollToPosition(3) }
            }
            else -> {
                itemNull.visibility = View.GONE
                rvBirthday.visibility = View.VISIBLE
                arrowLeft.visibility = View.GONE
                arrowRight.visibility = View.GONE
            }
        }
    }

    fun requestRemind() {
        val customRemindRequest = CustomRemindRequest()
        customRemindRequest.token = UserPrefs.getUserToken()
        HttpRequests.sendRequest(customRemindRequest, ResultCustomRemind::class.java, object : HttpTask.Callback<ResultCustomRemind?> {
            override fun OnFailed(result: ResultCustomRemind?) {
                // view is null once the fragment's view has been torn down, so the refresh
                // indicator is looked up null-safely each time.
                val viewRefreshCenter: LinearLayout? = view?.findViewById(R.id.view_refresh_center)
                if (viewRefreshCenter != null) {
                    viewRefreshCenter.visibility = View.GONE
                }
                // A null result only hides the indicator, with no toast and no no-network view.
                if (result == null) return
                ToastUtil.Toast(activity, result.msg)
                if (birthdayList.size == 0) {
                    viewNoNetWork.visibility = View.VISIBLE
                }
            }

            override fun OnSuccess(result: ResultCustomRemind?) {
                viewNoNetWork.visibility = View.GONE
                val viewRefreshCenter: LinearLayout? = view?.findViewById(R.id.view_refresh_center)
                if (viewRefreshCenter != null) {
                    viewRefreshCenter.visibility = View.GONE
                }
                if (result == null) return
                // The adapter built in initView2 still holds the old list object, so a new adapter
                // is created around the new one.
                birthdayList = result.data.customs
                updateVisibility()
                rvBirthday.adapter = BirthdayAdapter(activity, birthdayList)
                (rvBirthday.adapter as BirthdayAdapter).notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
