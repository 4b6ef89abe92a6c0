package com.app.main.base

import android.os.Bundle
import com.telderix.viewmodel.BaseViewModel

abstract class BaseViewModelActivity<VM: BaseViewModel>: BaseActivity() {

    lateinit var viewModel: VM

    /**
     * viewModel is assigned before observers and views are set up, so both may use it; loadData
     * runs last.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        observeViewModel()
        initViews(savedInstanceState)
        loadData()
    }

    abstract fun observeViewModel()
    abstract fun createViewModel(): VM
}
