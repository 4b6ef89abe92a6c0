/*
 * The layout is inflated and the view model comes from LogUtils.createViewModel. Submit sends both
 * fields through viewModel.feedback. Every value posted to feedbackLiveData is toasted and closes
 * the screen, whether the server accepted the feedback or not.
 */
package com.app.core.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import app.common.helper.ClickHelper
import com.app.main.base.BaseViewModelActivity
import com.app.model.FeedbackBean
import com.qs.callshow.wowfun.R
import com.telderix.viewmodel.FeedbackViewModel
import common.util.LogUtils

/** 意见反馈: the content and a contact go to the server, whose answer shows before the screen closes. */
class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {

    override fun getLayoutId() = R.layout.activity_feedback

    override fun createViewModel() = LogUtils.createViewModel(this, FeedbackViewModel::class, null, null)

    /**
     * Each emission finishes the activity, so at most one answer is ever shown here.
     */
    override fun observeViewModel() = viewModel.feedbackLiveData.observe(this) {
        Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Empty fields are sent as empty strings; no check is made here.
        ClickHelper.setSafeClickListener(findViewById(R.id.tv_submit)) {
            viewModel.feedback(FeedbackBean(findViewById<EditText>(R.id.et_content).text.toString(),
                findViewById<EditText>(R.id.et_contact).text.toString()))
        }
    }

    /**
     * Nothing is loaded when the screen opens.
     */
    override fun loadData() {}
}
