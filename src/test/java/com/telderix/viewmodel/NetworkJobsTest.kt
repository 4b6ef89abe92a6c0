package com.telderix.viewmodel

import app.feedback.FeedbackRepository
import app.feedback.UpdateRemoteSource
import com.app.model.VersionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StandIn

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {
    @Before
    fun server() = StandIn.ensure()

    @Test
    fun anErrorAnswerLeavesMainLiveDataUnsetAndSaysUpToDate() {
        val viewModel = MainViewModel(UpdateRemoteSource(FeedbackRepository())).apply {
            checkVersion(VersionRequest("wqldxC", "test", "no_such_config"))
        }
        // The answer comes back on an IO thread, so await idles the main looper until some toast
        // exists, and fails after 60 s.
        StandIn.await { ShadowToast.getLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(viewModel.mainLiveData.value)
    }
}
