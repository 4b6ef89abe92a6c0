/*
 * Receives values through AccountCallBack hooks and stores each one under its own LogUtils key. It
 * reloads the owner's pet list once appkey arrives.
 */
package app.pet.support

import com.ny.key.AccountCallBack

import common.util.LogUtils

class PetAccountCallback(val owner: PetListFragment) : AccountCallBack() {
    override fun zijieInfro(appid: String?, token: String?) {
        LogUtils.put("ak", appid)
        LogUtils.put("sk", token)
    }
    override fun jishuInfro(appkey: String?) {
        LogUtils.put("appkey", appkey)
        // appkey is stored before reloadPets runs, so the reload can read it.
        owner.reloadPets(true)
    }
    override fun baiduInfro(ak: String?, sk: String?) {
        LogUtils.put("baidu_ak", ak)
        LogUtils.put("baidu_sk", sk)
    }
    override fun callshowInfro(callshowAppKey: String?) {
        LogUtils.put("callshow_ak", callshowAppKey)
    }
}
