package app.text.pinyin.data

/** The readings met so far, upper case without tones; index 0 stands for "no reading". */
object PinyinTable {
    @JvmField
    val pinyinTable = arrayListOf("")
}
