/*
 * Shows a list of units for one measurement category and returns the tapped unit to the caller as
 * an activity result. The caller picks the category with the integer extra "unitType", read once
 * in initViews, and the when block maps 4 and 6 through 12 to one of the unit lists held as
 * fields. Each branch hands that list to the CalendarPanel adapter and sets a click listener that
 * puts the chosen UnitItem under the "UnitBean" extra, sets RESULT_OK and finishes. Any other type
 * leaves the list empty with no listener, so the user can only leave through the back icon, and no
 * result intent is set.
 */
package com.talbetix.calculator

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.unit.select.model.CalendarPanel
import app.unit.select.UnitItem
import app.util.view.StatusBarHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R

/**
 * 单位列表
 */
class UnitPickerActivity : BaseActivity() {

    /**
     * Defaults to 0, which matches no branch of the when block, until initViews overwrites it from
     * the intent.
     */
    var unitType = 0
    /**
     * Nullable because it is only assigned in initViews, so every later use goes through a safe
     * call.
     */
    var adapter: CalendarPanel? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_unit_picker
    }

    /**
     * Empty because every unit list is built in memory as a property initializer.
     */
    override fun loadData() {
    }
    /**
     * Byte-size units used for unitType 4; as in every list here, the first UnitItem argument runs
     * from 0 upward in list order, so it equals the row position (for example "MB" is 3).
     */
    val dataUnits = arrayListOf(
        UnitItem(0, "比特（BIT）", "BIT"),
        UnitItem(1, "字节（BYTE）", "B"),
        UnitItem(2, "千字节（KB）", "KB"),
        UnitItem(3, "兆字节（MB）", "MB"),
        UnitItem(4, "千兆字节（GB）", "GB"),
        UnitItem(5, "太字节（TB）", "TB"),
        UnitItem(6, "拍字节（PB）", "PB")
    )

    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        // Applied to the top bar and the status bar before the title and back button are set up;
        // these calls only adjust window decoration and do not affect the list.
        StatusBarHelper.setStatusBarPadding(this, rlTop)
        StatusBarHelper.setLightStatusBar(this, true)
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "选择单位"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        // A missing extra yields 0, so a caller that forgets "unitType" gets an empty list.
        unitType = intent.getIntExtra("unitType", 0)
        val rcvUnit = findViewById<RecyclerView>(R.id.rcv_unit)
        rcvUnit.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = CalendarPanel()
        findViewById<RecyclerView>(R.id.rcv_unit).adapter = adapter
        // The branch picks both the list shown and the list the click handler reads from; the two
        // must be the same list, or a tap would return a unit from another category.
        when (unitType) {
            4 -> {
                adapter?.setList(dataUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // This listener's adapter parameter shadows the field; the cast assumes
                        // the adapter holds UnitItem rows, which holds here because it was just
                        // given dataUnits.
                        val unitBean = adapter.data[position] as UnitItem
                        // Only the byte branch marks the tapped row selected and refreshes before
                        // finishing; the other branches skip straight to the result.
                        unitBean.isSelected=true
                        adapter.notifyDataSetChanged()
                        val intent = Intent()
                        // The entry is read from dataUnits at the tapped position, not from the
                        // adapter row; putExtra accepting it means UnitItem matches a Serializable
                        // or Parcelable overload.
                        intent.putExtra("UnitBean", dataUnits[position])
                        setResult(RESULT_OK,intent)
                        finish()
                    }

                }
            }

            6 -> {
                //长度
                adapter?.setList(lengthUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The position indexes lengthUnits directly, which relies on the adapter
                        // showing that list in the same order with no header rows; a tap on row 9
                        // returns "in".
                        val unitBean = lengthUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }

                }

            }

            7 -> {
                //面积
                adapter?.setList(areaUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Same pattern as the length branch: the row position indexes areaUnits,
                        // so row 10 returns "acre".
                        val unitBean = areaUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }

                }

            }

            8 -> {
                //容积
                adapter?.setList(volumeUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Row position indexes volumeUnits; row 5 returns "l".
                        val unitBean = volumeUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }

                }
            }

            9 -> {
                //温度
                adapter?.setList(temperatureUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Row position indexes temperatureUnits; row 2 returns "K".
                        val unitBean = temperatureUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }

                }

            }

            10 -> {
                //速度
                adapter?.setList(speedUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Row position indexes speedUnits; row 6 returns "kn".
                        val unitBean = speedUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }
                }
            }
            11 -> {
                //时间
                adapter?.setList(timeUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Row position indexes timeUnits; row 6 returns "ms", not a larger unit,
                        // since this list is not ordered by size.
                        val unitBean = timeUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }
                }
            }

            12 -> {
                //质量
                adapter?.setList(massUnits)
                adapter?.itemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Row position indexes massUnits; row 7 returns "lb".
                        val unitBean = massUnits[position]
                        val intent = Intent()
                        intent.putExtra("UnitBean", unitBean)
                        setResult(RESULT_OK,intent)
                        finish()
                    }
                }
            }

        }
    }
    /**
     * Length units, ids 0 to 26; the symbol is not unique here, since ids 17 and 22 both use "li",
     * so a receiver must tell them apart by id, not by symbol.
     */
    val lengthUnits = arrayListOf(
        UnitItem(0, "米", "m"),
        UnitItem(1, "千米", "km"),
        UnitItem(2, "分米", "dm"),
        UnitItem(3, "厘米", "cm"),
        UnitItem(4, "毫米", "mm"),
        UnitItem(5, "丝", "s"),
        UnitItem(6, "微米", "μm"),
        UnitItem(7, "纳米", "nm"),
        UnitItem(8, "皮米", "pm"),
        UnitItem(9, "英寸", "in"),
        UnitItem(10, "英尺", "ft"),
        UnitItem(11, "码", "yd"),
        UnitItem(12, "英里", "mi"),
        UnitItem(13, "海里", "nmi"),
        UnitItem(14, "英寻", "fm"),
        UnitItem(15, "弗隆", "fur"),
        UnitItem(16, "公里", "gongli"),
        UnitItem(17, "里", "li"),
        UnitItem(18, "丈", "zhang"),
        UnitItem(19, "尺", "chi"),
        UnitItem(20, "寸", "cun"),
        UnitItem(21, "分", "fen"),
        UnitItem(22, "厘", "li"),
        UnitItem(23, "毫", "hao"),
        UnitItem(24, "光年", "ly"),
        UnitItem(25, "天文单位", "au"),
        UnitItem(26, "月球距离", "ld")
    )
    /**
     * Area units, ids 0 to 18, shown for unitType 7.
     */
    val areaUnits  = arrayListOf(
        UnitItem(0, "平方米", "m²"),
        UnitItem(1, "平方千米", "km²"),
        UnitItem(2, "公顷", "ha"),
        UnitItem(3, "公亩", "are"),
        UnitItem(4, "平方分米", "dm²"),
        UnitItem(5, "平方厘米", "cm²"),
        UnitItem(6, "平方毫米", "mm²"),
        UnitItem(7, "平方微米", "μm²"),
        UnitItem(8, "平方英寸", "in²"),
        UnitItem(9, "平方竿", "rd²"),
        UnitItem(10, "英亩", "acre"),
        UnitItem(11, "平方英里", "mile²"),
        UnitItem(12, "平方码", "yd²"),
        UnitItem(13, "平方英尺", "ft²"),
        UnitItem(14, "顷", "qing"),
        UnitItem(15, "亩", "mu"),
        UnitItem(16, "平方尺", "chi²"),
        UnitItem(17, "平方寸", "cun²"),
        UnitItem(18, "平方公里", "gongli²")
    )
    /**
     * Volume units, ids 0 to 16, shown for unitType 8.
     */
    val volumeUnits = arrayListOf(
        UnitItem(0, "立方米", "m³"),
        UnitItem(1, "立方分米", "dm³"),
        UnitItem(2, "立方厘米", "cm³"),
        UnitItem(3, "立方毫米", "mm³"),
        UnitItem(4, "公石", "hl"),
        UnitItem(5, "升", "l"),
        UnitItem(6, "分升", "dl"),
        UnitItem(7, "厘升", "cl"),
        UnitItem(8, "毫升", "ml"),
        UnitItem(9, "立方英尺", "ft³"),
        UnitItem(10, "立方英寸", "in³"),
        UnitItem(11, "立方码", "yd³"),
        UnitItem(12, "亩英尺", "af³"),
        UnitItem(13, "英制加仑", "uk gal"),
        UnitItem(14, "美制加仑", "us gal"),
        UnitItem(15, "英制液体盎司", "uk oz"),
        UnitItem(16, "美制液体盎司", "us oz")
    )
    /**
     * Temperature units, ids 0 to 4, shown for unitType 9.
     */
    val temperatureUnits = arrayListOf(
        UnitItem(0, "摄氏度", "°C"),
        UnitItem(1, "华氏度", "°F"),
        UnitItem(2, "开尔文", "K"),
        UnitItem(3, "兰氏度", "°R"),
        UnitItem(4, "列氏度", "°Re")
    )
    /**
     * Speed units, ids 0 to 9, shown for unitType 10.
     */
    val speedUnits = arrayListOf(
        UnitItem(0, "米/秒", "m/s"),
        UnitItem(1, "千米/小时", "km/h"),
        UnitItem(2, "千米/分", "km/min"),
        UnitItem(3, "千米/秒", "km/s"),
        UnitItem(4, "光速", "c"),
        UnitItem(5, "马赫", "Ma"),
        UnitItem(6, "海里/小时", "kn"),
        UnitItem(7, "英里/小时", "mph"),
        UnitItem(8, "英尺/秒", "fps"),
        UnitItem(9, "英寸/秒", "ips")
    )
    /**
     * Time units, ids 0 to 8; the sub-second units come after "yr", so a larger id does not mean a
     * larger unit.
     */
    val timeUnits  = arrayListOf(
        UnitItem(0, "秒", "s"),
        UnitItem(1, "分", "min"),
        UnitItem(2, "小时", "h"),
        UnitItem(3, "天", "day"),
        UnitItem(4, "周", "wk"),
        UnitItem(5, "年", "yr"),
        UnitItem(6, "毫秒", "ms"),
        UnitItem(7, "微秒", "μs"),
        UnitItem(8, "皮秒", "ps")
    )
    /**
     * Mass units, ids 0 to 19, shown for unitType 12; ids 13 and 14 share the symbol "cwt", so
     * only the id tells them apart.
     */
    val massUnits = arrayListOf(
        UnitItem(0, "千克", "kg"),
        UnitItem(1, "吨", "t"),
        UnitItem(2, "克", "g"),
        UnitItem(3, "毫克", "mg"),
        UnitItem(4, "微克", "μg"),
        UnitItem(5, "公担", "q"),
        UnitItem(6, "克拉", "ct"),
        UnitItem(7, "磅", "lb"),
        UnitItem(8, "盎司", "oz"),
        UnitItem(9, "格令", "gr"),
        UnitItem(10, "长吨", "l.t"),
        UnitItem(11, "短吨", "sh.t"),
        UnitItem(12, "打兰", "dr"),
        UnitItem(13, "英担", "cwt"),
        UnitItem(14, "美担", "cwt"),
        UnitItem(15, "英石", "uk.st"),
        UnitItem(16, "斤", "jin"),
        UnitItem(17, "两", "liang"),
        UnitItem(18, "钱", "qian"),
        UnitItem(19, "担", "dan")
    )




}
