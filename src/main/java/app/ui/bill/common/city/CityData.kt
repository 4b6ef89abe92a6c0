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
            val city = json.getJSONArray(i)
            val rates = List(12) { city.getString(it + 2) }
            InsuranceRecord(city.getInt(0), city.getString(1), rates[0], rates[1], rates[2], rates[3], rates[4], rates[5], rates[6], rates[7], rates[8], rates[9], rates[10], rates[11])
        }
    }
}
