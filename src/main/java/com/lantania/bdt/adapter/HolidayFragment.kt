/*
 * Shows the user's holidays in a horizontal list loaded from the network. initView2 binds the
 * views and installs a horizontal BirthdayLayout first. Then initData and every onResume call
 * loadHolidays, which posts a CustomRemindRequest carrying the stored token. On success the
 * returned holiday list replaces the field, updateVisibility chooses between the empty view and
 * the list with or without arrows, and a new HolidayAdapter is attached. On failure a toast
 * appears, and the no-network view shows only while the held list is empty.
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
import com.lantania.bdt.result.Holiday
import com.lantania.bdt.result.ResultCustomRemind
import com.lantania.bdt.util.ToastUtil

class HolidayFragment : BaseFragment() {

    private lateinit var itemNull: View
    private lateinit var rvBirthday: RecyclerView
    private lateinit var arrowLeft: ImageView
    private lateinit var arrowRight: ImageView
    private lateinit var viewNoNetWork: View

    /**
     * Holds the last loaded holidays. It starts empty, so a failed first load shows the no-network
     * view.
     */
    private var holidays: MutableList<Holiday> = ArrayList<Holiday>()

    fun loadHolidays() {
        val request = CustomRemindRequest()
        val token = UserPrefs.getUserToken()
        request.token = token
        HttpRequests.sendRequest(request, ResultCustomRemind::class.java, object : HttpTask.Callback<ResultCustomRemind> {
            override fun OnFailed(result: ResultCustomRemind?) {
                // The refresh indicator is looked up by id and hidden on both outcomes. The safe
                // calls skip this step when the fragment has no view at that moment.
                if (view?.findViewById<View>(R.id.view_refresh_center) != null) {
                    view?.findViewById<LinearLayout>(R.id.view_refresh_center)?.visibility = View.GONE
                }
                ToastUtil.Toast(activity, result?.msg)

                if (holidays.size == 0) {
                    viewNoNetWork.visibility = View.VISIBLE
                }
            }

            override fun OnSuccess(result: ResultCustomRemind?) {
                if (view?.findViewById<View>(R.id.view_refresh_center) != null) {
                    view?.findViewById<LinearLayout>(R.id.view_refresh_center)?.visibility = View.GONE
                }
                // The no-network view is hidden before the null check, so a null result still
                // clears it but leaves the list unchanged.
                viewNoNetWork.visibility = View.GONE
                if (result == null) {
                    return
                }
                holidays = result.data.holiday
                updateVisibility()
                // Each load builds a fresh adapter rather than updating the previous one.
                rvBirthday!!.adapter = HolidayAdapter(activity, holidays)
                (rvBirthday!!.adapter as HolidayAdapter).notifyDataSetChanged()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_birthday_list
    }

    override fun initView2() {
        itemNull = findView(R.id.itemFeastNull)
        rvBirthday = findView(R.id.rv_birthday) as RecyclerView
        arrowLeft = findView(R.id.iv_arrow_left) as ImageView
        arrowRight = findView(R.id.iv_arrow_right) as ImageView

        viewNoNetWork = findView(R.id.view_noNetwork)

        val voyageLayoutManager = BirthdayLayout(context)
        voyageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rvBirthday.layoutManager = voyageLayoutManager
    }

    override fun initListeners() {}
    override fun initData() {
        loadHolidays()
    }

    override fun onResume() {
        super.onResume()
        loadHolidays()
    }

    private fun updateVisibility() {
        if (holidays.isEmpty()) {
            itemNull.visibility = View.VISIBLE
            rvBirthday.visibility = View.GONE
            arrowLeft.visibility = View.GONE
            arrowRight.visibility = View.GONE
        } else {
            // The arrows appear only for more than three holidays. With 3 items they stay hidden;
            // with 4 both arrows show and get scroll listeners.
            if (holidays.size > 3) {
                itemNull.visibility = View.GONE
                rvBirthday.visibility = View.VISIBLE
                arrowLeft.visibility = View.VISIBLE
                arrowLeft.setOnClickListener {
                    rvBirthday.smoothScrollToPosition(-3)
                }
                arrowRight.visibility = View.VISIBLE
                arrowRight.setOnClickListener {
                    rvBirthday.smoothScrollToPosition(3)
                }
            } else {
                itemNull.visibility = View.GONE
                rvBirthday.visibility = View.VISIBLE
                arrowLeft.visibility = View.GONE
                arrowRight.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
