package app.ui.bill.action

/** One month of a repayment schedule, in 万元: payment, principal and interest, balance left. */
class RepaymentItem(val payment: Double, val principal: Double, val interest: Double, val remaining: Double)
