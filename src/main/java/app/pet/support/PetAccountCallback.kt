package app.pet.support

import com.ny.key.AccountCallBack

import common.util.LogUtils

class PetAccountCallback(val owner: PetListFragment) : AccountCallBack() {
    override fun zijieInfro(appid: String?, token: String?) {
        LogUtils.putString("ak", appid)
        LogUtils.putString("sk", token)
    }
    override fun jishuInfro(appkey: String?) {
        LogUtils.putString("appkey", appkey)
        // Only the appkey triggers a list reload, because pet detail queries read the stored
        // "appkey".
        owner.reloadPets(true)
    }
    override fun baiduInfro(ak: String?, sk: String?) {
        LogUtils.putString("baidu_ak", ak)
        LogUtils.putString("baidu_sk", sk)
    }
    override fun callshowInfro(callshowAppKey: String?) {
        LogUtils.putString("callshow_ak", callshowAppKey)
    }
}
