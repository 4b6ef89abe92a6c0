package app.network.api

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandIn

/** The server rules that the video and call screens rest on: paging and the number lookup. */
@RunWith(RobolectricTestRunner::class)
class ServerRulesTest {
    @Test
    fun videoPagesFollowEachOtherAndAnUnknownNumberHasNoLocation() = runBlocking {
        StandIn.ensure()
        fun page(px: Int) = hashMapOf<String, Any>("a" to "k", "id" to "318630", "px" to px, "ps" to 10, "tc" to "t")
        val first = ServiceFactory(4).create().getVideoList(page(0)).data!!.map { it.id }
        val second = ServiceFactory(4).create().request(page(1)).data!!.map { it.id }
        assertEquals(10, first.size)
        assertEquals(4, second.size)
        assertTrue(first.intersect(second.toSet()).isEmpty())
        val phone = ServiceFactory(5).create()
        assertEquals("北京 移动", phone.post(hashMapOf("number" to "13800138000")).data!!.let { "${it.city} ${it.sp}" })
        assertNull(phone.post(hashMapOf("number" to "19999999999")).data)
    }
}
