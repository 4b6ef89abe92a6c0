package app.bill.ui.model

import app.bill.ui.home.bean.DailyBillDetail
import com.chad.library.adapter.base.entity.SectionEntity
import common.bill.core.record.bean.BillBean

/** A row of the month list: a day's header, or one bill of that day. */
class BillItem private constructor(
    val header: Boolean,
    val dailyBillDetail: DailyBillDetail?,
    val bill: BillBean?
) : SectionEntity {
    constructor(header: Boolean, day: DailyBillDetail) : this(header, day, null)
    constructor(bill: BillBean) : this(false, null, bill)

    val accountBook get() = bill
    override val isHeader get() = header
}
