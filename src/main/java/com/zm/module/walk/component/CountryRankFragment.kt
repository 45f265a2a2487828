/*
 * Shows one of two leaderboards in a list: tab index 0 shows the country rank, and any other index
 * shows the friend rank. The index is passed in through the "index" argument. All setup waits
 * until the fragment is first visible. At that point it attaches a footer suited to the tab,
 * subscribes to the matching ViewModel LiveData, and then triggers the load. It also reloads
 * whenever the login state changes. Each result is flattened into one list for the adapter: the
 * current user's row comes first, followed by at most ten ranked users.
 */
package com.zm.module.walk.component

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import com.zm.common.util.gone
import com.zm.common.util.visible
import com.zm.module.share.ShareUntil
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.CountryRankAdapter
import com.zm.module.walk.data.CountryRankEntity
import com.zm.module.walk.viewmodeule.WalkViewModel
import configs.ConfigHolder
import helpers.EventTracker
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_country_rank.*
import livedata.LoginStateLiveData

class CountryRankFragment : BaseFragment() {
    private var tabIndex: Int = 0
    /**
     * The ViewModel is scoped to the parent fragment, so this fragment must be hosted inside
     * another fragment, and tabs under the same parent share one instance.
     */
    private val viewModel: WalkViewModel by lazy {
        ViewModelProviders.of(parentFragment!!).get(WalkViewModel::class.java)
    }
    private var adapter: CountryRankAdapter? = null

    companion object {
        /**
         * The tab index stored here under "index" is read back in onFragmentFirstVisible.
         */
        fun newInstance(tabIndex: Int): BaseFragment {
            val fragment = CountryRankFragment()
            val args = Bundle()
            args.putInt("index", tabIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_country_rank, container, false)
    }

    /**
     * 初始化Footer View显示不同样式
     */
    private fun createFooterView(type: Int): View {
        val footerView =
            layoutInflater.inflate(R.layout.footer_view, rvCountryRank, false)
        val tvSeeMore = footerView.findViewById<TextView>(R.id.tvSeeMore)
        val tvInviteFriend = footerView.findViewById<TextView>(R.id.tvInviteFriend)
        // Type 0 gives a "see more" footer that routes to the task page. Any other type gives an
        // invite footer, which first fetches a share message asynchronously and only then shares
        // the link.
        if (type == 0) {
            visible(tvSeeMore)
            gone(tvInviteFriend)
            tvSeeMore.setOnClickListener {
                EventTracker.onEvent("dd_more_click")
                router.push("/module_task/page", ConfigHolder.taskPageParams())
            }
        } else {
            gone(tvSeeMore)
            visible(tvInviteFriend)
            tvInviteFriend.setOnClickListener {
                EventTracker.onEvent("ranking_page_share")
                viewModel.getShareMsg {
                    ShareUntil.shareLink(
                        it,
                        "快来全民畅听和我一起赚钱！", "走路就赚钱，天天领红包(安装后记得选择微信登录领钱哦)",
                        "https://static.example/storage/share_qrcode/wechat_link_icon/20200228171213.jpg"
                    )
                }
            }
        }
        return footerView
    }


    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        tabIndex = arguments?.getInt("index", 0) ?: 0
        rvCountryRank.layoutManager = LinearLayoutManager(activity)
        if (adapter == null) {
            adapter = CountryRankAdapter()
        }
        adapter?.addFooterView(createFooterView(tabIndex))
        rvCountryRank.adapter = adapter
        // The observer is registered before the load call, so the result of that load reaches
        // setRankData.
        if (tabIndex == 0) {
            viewModel.getCountryRank().observe(this, Observer { countryRankEntity ->
                countryRankEntity?.let {
                    setRankData(it)
                }
            })
            viewModel.loadAllCountryRank()
            observeLoginChange {
                Logger.tag("Tag280").d("登录状态变换刷新全国列表")
                viewModel.loadAllCountryRank()
            }
            // getGlobalVisibleRect is true only if some part of the list is on screen right now,
            // so the event is reported only when the list is already showing on first visibility.
            if (rvCountryRank.getGlobalVisibleRect(Rect())) {
                Logger.tag("Tag280").d("rvCountryRank 展示了")
                EventTracker.onEvent("dd_more_click")
            } else {
                Logger.tag("Tag280").d("rvCountryRank 没展示")
            }
        } else {
            viewModel.getFriendRank().observe(this, Observer { countryRankEntity ->
                countryRankEntity?.let {
                    setRankData(it)
                }
            })
            viewModel.loadFriendRank()
            observeLoginChange {
                Logger.tag("Tag280").d("登录状态变换刷新好友列表")
                viewModel.loadFriendRank()
            }
        }
    }


    /**
     * Any emission of the login state triggers the callback, whether the user logs in or out. If
     * LoginStateLiveData already holds a value, LiveData delivers it once the fragment is active,
     * so a reload can follow right after the explicit load.
     */
    private fun observeLoginChange(callback: () -> Unit) {
        LoginStateLiveData.observe(this, CallbackObserver(callback))
    }

    private fun setRankData(countryRankEntity: CountryRankEntity) {
        val inputList = ArrayList<Any>()
        inputList.add(0, countryRankEntity.cur_user_rank)
        // The list is capped at ten entries. With 25 entries, size is 10, the slice is 0..9, and
        // the adapter gets 11 items. With an empty list, IntRange(0, -1) is empty, so only the
        // current user's row is shown.
        val size = if (countryRankEntity.all_user_rank.size > 10) 10 else countryRankEntity.all_user_rank.size
        inputList.addAll(countryRankEntity.all_user_rank
            .slice(IntRange(0, size - 1))
        )
        adapter?.setNewData(inputList)
    }


}
