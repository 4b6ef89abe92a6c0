package com.lorvivan.cgyvjeifvc.bill

import android.app.Activity
import android.content.ContextWrapper

/** The bill a delete removes, as the screen showing it holds it. */
interface BillListContext {
    val owner: Owner

    class Owner(val activity: Bill)

    /** Month (yyyy-MM), day id, bill id, type name and amount of the bill, and its screen. */
    class Bill(
        private val screen: Activity,
        val selectedDate: String,
        val dailyBillId: Long,
        val accountBookId: Long,
        val billTypeName: String,
        val deletedAmount: String
    ) : ContextWrapper(screen) {
        fun finish() = screen.finish()
    }
}
