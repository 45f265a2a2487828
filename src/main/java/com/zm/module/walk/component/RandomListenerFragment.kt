/*
 * Shows a refreshable list of random-listen categories and plays an album when one is tapped. On
 * first visibility it sets up the list, asks the WalkViewModel to load categories and observes two
 * LiveData streams: randomListeners fills the adapter and ends the pull-to-refresh, and rankAlbums
 * starts playback. A tap sends the tapped item's id to loadRankTrack, and that result comes back
 * through rankAlbums. The binding is created in onCreateView and must exist before
 * onFragmentFirstVisible runs.
 */
package com.zm.module.walk.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zm.common.BaseFragment
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.RandomListenerAdapter
import com.zm.module.walk.databinding.RandomListenerBinding
import com.zm.module.walk.viewmodeule.WalkViewModel
import utils.AlbumPlayUtils

@Route(path = "/module_stackroom/randomlistener")
class RandomListenerFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so the loaded lists live as long as the fragment's ViewModel store.
     */
    private val viewModel: WalkViewModel by lazy {
        ViewModelProviders.of(this)
            .get(WalkViewModel::class.java)
    }

    private val randomListenerAdapter:RandomListenerAdapter by lazy { RandomListenerAdapter() }
    private lateinit var mDatabinding: RandomListenerBinding

     override   fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

         mDatabinding = DataBindingUtil.inflate(inflater, R.layout.fragment_randomlistener, container, false)
        return mDatabinding.root
    }

    private fun createObserver() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. The refresh
        // indicator is ended even when the delivered value is null.
        viewModel.randomListeners.observe(viewLifecycleOwner, Observer {
            mDatabinding.refreshLayout.finishRefresh()
            it?.let{
                randomListenerAdapter.setList(it)
            }
        })
        viewModel.rankAlbums.observe(viewLifecycleOwner, Observer {

            it?.run {
                // Plays the album's first track, passing the album id, cover and title along with
                // it; an album without tracks plays nothing.
                tracks.firstOrNull()?.let { AlbumPlayUtils.playAlbum(it, this.id, this.cover_url,this.album_title) }
            }
        })

    }
    private fun getData(){
        viewModel.loadAllRandomListeners()
    }



    private fun initRecyclerView() {

        mDatabinding.rvAllRandomListener.adapter=randomListenerAdapter

        // Reads the adapter's current data, so the id comes from the list last delivered by
        // randomListeners.
        randomListenerAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.loadRankTrack(randomListenerAdapter.data[position].id.toString())
        }
    }
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initRecyclerView()
        getData()
        // Registered after getData. LiveData still hands its latest value to a new observer, so a
        // result set before this call is not lost.
        createObserver()

        mDatabinding.ivBack.setOnClickListener {
            router.back()
        }

        mDatabinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }

        })



    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
