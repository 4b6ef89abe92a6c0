package app.ui.bill.loan.action

/**
 * One loan as typed on a tab of the mortgage screen, the raw text of each field: repayment method,
 * business amount (万) and rate (%), fund amount and rate, years. A single-loan tab leaves the pair
 * it lacks null.
 */
class LoanParams(
    val type: String,
    val amount: String?,
    val rate: String?,
    val fundAmount: String?,
    val fundRate: String?,
    val years: String?
)
