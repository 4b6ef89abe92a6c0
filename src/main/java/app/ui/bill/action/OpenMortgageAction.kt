/*
 * A callback that opens ResultActivity for a loan. The params are put in ResultActivity's shared
 * loanParams field before the start, not in the Intent.
 */
package app.ui.bill.action

import android.content.Intent
import app.ui.bill.loan.action.LoanParams
import com.velderio.result.MortgageActivity
import com.velderio.result.ResultActivity

class OpenMortgageAction(val host: MortgageActivity, val mortgage: LoanParams) : () -> Unit {

    override fun invoke() {
        ResultActivity.loanParams = mortgage
        host.startActivity(Intent(host, ResultActivity::class.java))
    }

}
