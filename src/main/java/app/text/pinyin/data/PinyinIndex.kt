/*
 * Turns a hanzi into a small integer by looking up its first toneless upper-case reading in the
 * shared table. Readings not yet in the table are appended, so numbers follow the order in which
 * readings are first met.
 */
package app.text.pinyin.data

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/** Index in [PinyinTable.pinyinTable] of a hanzi's first reading (from pinyin4j), 0 if it has none. */
object PinyinIndex {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        // ü is written as v, so 女 comes out as "NV".
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    @JvmStatic
    fun hanziIndex(c: Char): Int {
        // pinyin4j returns null for a char that is not a hanzi; both that and an empty array give
        // 0.
        val reading = PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: return 0
        val table = PinyinTable.pinyinTable
        // This is a linear scan. Entry 0 is "", which no real reading equals.
        val i = table.indexOf(reading)
        if (i >= 0) return i
        // For example, with the table ["", "ZHONG"], "GUO" is appended and gets 2.
        table.add(reading)
        return table.size - 1
    }
}
