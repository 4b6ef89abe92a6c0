package app.ui.bill.action

import android.content.Intent
import app.ui.bill.loan.action.LoanParams
import com.velderio.result.MortgageActivity
import com.velderio.result.ResultActivity
import kotlin.jvm.internal.Lambda

class OpenMortgageAction(val host: MortgageActivity, val mortgage: LoanParams) : Lambda<Unit>(0), () -> Unit {

    override fun invoke(): Unit {
        // The params go through a companion field, not the Intent, so set them before starting.
        ResultActivity.loanParams = mortgage
        host.startActivity(Intent(host, ResultActivity::class.java))
        return Unit
    }

}
