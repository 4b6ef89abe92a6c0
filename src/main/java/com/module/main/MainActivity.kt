package com.module.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.bill.ui.bill.CalendarPanel
import app.pet.support.PetListFragment
import app.unit.select.HealthFragment
import app.video.list.feed.PermissionFragment
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R

/** The main screen: the video feed, bill book, pets and tools tabs. */
class MainActivity : BaseActivity() {

    private val tabs = listOf<Pair<Int, () -> Fragment>>(
        R.id.tab_video to { PermissionFragment() },
        R.id.tab_bill to { CalendarPanel() },
        R.id.tab_pet to { PetListFragment() },
        R.id.tab_tools to { HealthFragment() },
    )

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews(savedInstanceState: Bundle?) {
        tabs.forEachIndexed { index, tab -> findViewById<View>(tab.first).setOnClickListener { showTab(index) } }
        showTab(0)
    }

    override fun loadData() {}

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag("tab$index")
        if (shown == null) transaction.add(R.id.fl_main, tabs[index].second(), "tab$index") else transaction.show(shown)
        transaction.commitNow()
        tabs.forEachIndexed { i, tab -> findViewById<View>(tab.first).isSelected = i == index }
    }
}
