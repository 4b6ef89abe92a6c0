package app.ui.bill.common.city

import app.unit.select.contact.InsuranceRecord
import com.telderix.glide.AppContextHolder
import org.json.JSONArray

/**
 * The cities of the location list, in the list's (pinyin) order, read from assets/cities.json:
 * one array a city, [id, title, then personal and unit rates (%) of pension, medical,
 * unemployment, injury, fertility and housing fund].
 */
object CityData {
    val cities: List<InsuranceRecord> by lazy {
        val json = JSONArray(AppContextHolder.getContext().assets.open("cities.json").bufferedReader().use { it.readText() })
        List(json.length()) { i ->
            val c = json.getJSONArray(i)
            val r = List(12) { c.getString(it + 2) }
            InsuranceRecord(c.getInt(0), c.getString(1), r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11])
        }
    }
}
