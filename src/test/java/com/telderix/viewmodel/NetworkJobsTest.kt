package com.telderix.viewmodel

import app.feedback.FeedbackRepository
import app.feedback.UpdateRemoteSource
import app.feedback.update.FeedbackFetchCoroutine
import app.network.api.ServiceFactory
import com.app.model.FeedbackBean
import com.app.model.VersionRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StandIn
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {
    @Before
    fun server() = StandIn.ensure()

    private fun checkVersion(configKey: String) = MainViewModel(UpdateRemoteSource(FeedbackRepository())).apply {
        checkVersion(VersionRequest("wqldxC", "test", configKey))
    }

    @Test
    fun versionCheckBringsTheServersConfigToMainLiveData() {
        val viewModel = checkVersion("version_message_info")
        StandIn.await { viewModel.mainLiveData.value != null }
        val config = viewModel.mainLiveData.value!!
        assertEquals(1, config.status)
        val version = Gson().fromJson(config.configValue, JsonObject::class.java)
        assertEquals("1.0.1", version["versionId"].asString)
        assertTrue(version["downloadUrl"].asString.startsWith(ServiceFactory.baseUrl()))
    }

    @Test
    fun anErrorAnswerLeavesMainLiveDataUnsetAndSaysUpToDate() {
        val viewModel = checkVersion("no_such_config")
        StandIn.await { ShadowToast.getLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(viewModel.mainLiveData.value)
    }

    @Test
    fun feedbackReachesTheServer() {
        val viewModel = FeedbackViewModel(FeedbackRepository())
        val content = "来电秀没有声音 " + UUID.randomUUID()
        viewModel.launchUI { FeedbackFetchCoroutine(viewModel, FeedbackBean(content, "13800138000")).fetch() }
        StandIn.await { viewModel.feedbackLiveData.value != null }
        assertTrue(viewModel.feedbackLiveData.value!!.startsWith("反馈已收到"))
        assertTrue(StandInServer.feedbackFile.readText().contains(content))
    }
}
