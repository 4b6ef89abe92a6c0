/*
 * Shows a paged pet list fetched from a network service, with two type tabs, pull-to-refresh and
 * load-more, each user action first passing through loadInterstitial. Every fetch goes through
 * queryPetList: without a stored appkey it asks KeyInfro for an account and stops, and otherwise a
 * main-thread coroutine fetches the current page, replaces or appends it, and pushes the list to
 * the adapter. A first-page answer with aginLoad set also fetches the following page once.
 */
package app.pet.support

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.ny.key.KeyInfro
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.petdata.model.PetData
import com.telderix.app.image.PetDetailActivity

import app.pet.fragment.LazyLoadFragment
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd

import app.network.api.ServiceFactory
import app.util.view.StatusBarHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import common.util.LogUtils

class PetListFragment : LazyLoadFragment(), OnLoadMoreListener, OnRefreshListener {

    private var petList: MutableList<PetData> = ArrayList()
    /**
     * The page the next query requests; reset to 1 on tab switch, refresh and view creation.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Set to 1 by the rb_mm tab and to 0 by the rb_gg tab.
     */
    private var petType: Int = 1
    private var queryJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        queryJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // loadData sets this flag, and it is cleared here, so the native ad loads on the first
        // resume after each loadData rather than on every resume.
        if (LogUtils.getBoolean("ispet_na")) {
            LogUtils.put("ispet_na", false)
            loadNativeAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fy_pet_na))
        }
    }

    override fun initData() {
        // A view recreated after a back-stack return loads again from the first page.
        page = 1
        queryPetList(true)
    }

    override fun loadData() {
        LogUtils.put("ispet_na", true)
        StatusBarHelper.setStatusBarPadding(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ly_top_title))
        adapter = PetItemBinder()
        requireView().findViewById<RecyclerView>(R.id.rv_pet_list)?.adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnLoadMoreListener(this@PetListFragment)
            setOnRefreshListener(this@PetListFragment)
        }
        // The tab style changes at once, but the reset and reload wait for the loadInterstitial
        // callback.
        requireView().findViewById<RadioGroup>(R.id.rg_pet_type).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_mm -> {
                    setTabStyle(this, 1)
                    loadInterstitial(requireActivity()) {
                        page = 1
                        petType = 1
                        queryPetList(true)
                    }
                }

                R.id.rb_gg -> {
                    setTabStyle(this, 2)
                    loadInterstitial(requireActivity()) {
                        page = 1
                        petType = 0
                        queryPetList(true)
                    }
                }
            }
        }
        adapter!!.setOnItemClickListener { _, _, pos ->
            if (pos < adapter!!.data.size){
                loadInterstitial(requireActivity()) {
                    startActivity(Intent(requireActivity(), PetDetailActivity::class.java)
                        .putExtra("petName",(adapter!!.data[pos] as PetData).name))
                }

            }
        }
    }
    private var adapter: PetItemBinder? = null

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // finishLoadMore runs right after the query is launched, not when its answer arrives.
        loadInterstitial(requireActivity()) {
            page++
            queryPetList(true)
            refreshLayout.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadInterstitial(requireActivity()) {
            page = 1
            queryPetList(true)
            refreshLayout.finishRefresh()
        }

    }

    /** Called from KeyInfro's worker thread once the app key is stored: queries on the main thread. */
    fun reloadPets(aginLoad: Boolean) {
        // Posting to the main looper keeps the coroutine launch and the view updates off
        // KeyInfro's thread.
        Handler(Looper.getMainLooper()).post { queryPetList(aginLoad) }
    }

    fun queryPetList(aginLoad: Boolean) {
        // Only a toast is shown here; the request is still attempted.
        if (!LogUtils.isNetworkAvailable()) {
            LogUtils.showToast("当前网络错误，请检查网络")
        }
        if (LogUtils.getString("appkey").isNullOrEmpty()) {
            // Nothing is queried on this path; the list loads later through reloadPets.
            KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_COMPANY_ID", PetAccountCallback(this))
            return
        }
        // queryJob holds only the latest launch, including the nested one; a new query cancels
        // the one still in flight, so a stale answer of another type or page adds nothing, and
        // onDestroyView cancels the latest.
        queryJob?.cancel()
        // Dispatchers.Main keeps the list and view updates on the UI thread.
        queryJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val petService = ServiceFactory(7).create()
                val result = petService.getPetList(
                    LogUtils.getString("appkey"),
                    petType,
                    this@PetListFragment.page,
                    this@PetListFragment.pageSize
                )
                // A nonzero status or a null result leaves the list and the load-more state
                // unchanged.
                if (result.status == 0 && result.result != null) {
                    result.result?.let { it ->
                        if (it.page == 1 && aginLoad) {
                            petList.clear()
                            // The answer's own list becomes petList, so later pages are appended
                            // to that object.
                            petList = it.list as MutableList<PetData>
                            adapter!!.eЖФ0ɥɛpgㅾkㅼ(petList)
                        } else {
                            petList.addAll(it.list as MutableList<PetData>)
                            // 对 petList 中的 PetData 对象进行名称去重
                            val uniqueNames = mutableSetOf<String?>()
                            // filter keeps the first item for each name, because add returns false
                            // for a repeat; among items with a null name, only the first stays.
                            petList = petList.filter { uniqueNames.add(it.name) }.toMutableList()
                            adapter!!.eЖФ0ɥɛpgㅾkㅼ(petList)
                        }
                        // 根据总数判断是否还能加载更多
                        if (this@PetListFragment.page * this@PetListFragment.pageSize > it.total) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                        // The follow-up query passes false, so this chain runs only once and its
                        // page is appended rather than replacing the list.
                        if (aginLoad) {
                            this@PetListFragment.page++
                            queryPetList(false)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }

    companion object {
       /**
        * Gives the selected style to rb_mm for tab 1 or to rb_gg for tab 2, and the normal style
        * to the other button.
        */
       private fun setTabStyle(fragment: PetListFragment, tab: Int) {
            fragment.requireView().findViewById<RadioButton>(R.id.rb_mm).setTextAppearance(if (tab == 1) R.style.PetTabSelected else R.style.PetTabNormal)
            fragment.requireView().findViewById<RadioButton>(R.id.rb_gg).setTextAppearance(if (tab == 2) R.style.PetTabSelected else R.style.PetTabNormal)
        }
    }
}
