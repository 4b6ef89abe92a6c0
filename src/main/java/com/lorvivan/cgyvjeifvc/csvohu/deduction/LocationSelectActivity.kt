/*
 * Lets the user pick a city and returns the choice to the calling activity. initViews builds a
 * searchable list from CityData.cities and turns each title into a lowercase pinyin string. It
 * wraps each city as a PrivacyPolicySpan and gives the list to ContactAdapter in a fast-scrolling
 * CityListView with a hot-city header on top. A tap maps the list position back to the CityData
 * entry and sends that entry back as the RESULT_OK data.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity
import app.text.pinyin.data.PinyinIndex
import app.text.pinyin.data.PinyinTable
import app.unit.select.contact.ContactAdapter
import app.ui.bill.common.city.CityData
import app.unit.select.contact.PrivacyPolicySpan
import app.util.view.StatusBarHelper
import org.json.JSONException
import java.util.Locale

/**
 * 所在地
 */
class LocationSelectActivity : BaseActivity() {

    /**
     * Assigned once in initViews, so reading it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cityList: List<PrivacyPolicySpan>

    override fun getLayoutId(): Int {
        return R.layout.activity_location_select
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rl_top).also {
            StatusBarHelper.setStatusBarPadding(this, it)
            StatusBarHelper.setLightStatusBar(this, true)
        }
        findViewById<TextView>(R.id.tv_title).also { it.text = "所在地" }
        findViewById<ImageView>(R.id.iv_back).apply { setOnClickListener { finish() } }
        val header = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        // The header takes position 0, so every city row sits one position above its index in
        // CityData.cities.
        findViewById<CityListView>(R.id.listview).addHeaderView(header)
        // The list follows the order of CityData.cities one to one, which the click handler relies
        // on. If a JSONException is thrown, the entries built before it are kept.
        cityList = run {
            val cityList = CityData.cities
            val tempList = mutableListOf<PrivacyPolicySpan>()
            try {
                for (cityBean in cityList) {
                    val id = cityBean.id
                    val city = cityBean.title
                    // 城市名转为小写拼音
                    val pinyin = cityBean.title.map {
                        // Only characters in the CJK unified ideograph range are looked up.
                        val index = if (it in '一'..'龥') {
                            // Only indexes greater than 0 are used. Zero or negative falls through
                            // to the character itself.
                            PinyinIndex.hanziIndex(it).takeIf { idx -> idx > 0 }
                        } else {
                            null
                        }
                        when {
                            // '〇' lies outside the range above, so it gets its spelling here.
                            it == '〇' -> "LING"
                            index != null -> PinyinTable.pinyinTable[index]
                            else -> it.toString()
                        }
                    }.joinToString("").lowercase(Locale.getDefault())
                    // The last two fields are always empty strings for cities.
                    tempList.add(PrivacyPolicySpan(id, city, pinyin, "", ""))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            tempList
        }

        val cityAdapter = ContactAdapter(this@LocationSelectActivity, R.layout.item_city, cityList)
        findViewById<CityListView>(R.id.listview).apply {
            isFastScrollEnabled = true
        }.adapter = cityAdapter

        findViewById<ListView>(R.id.listview).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                    // A tap on the header returns without setting a result.
                    if (position == 0) return
                    val intent = Intent()
                    // position - 1 undoes the header offset. For example, tapping position 3
                    // returns CityData.cities[2].
                    intent.putExtra(
                        "IJRFDSHXE",
                        CityData.cities[position - 1]
                    )
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
    }

    override fun loadData() {

    }
}
