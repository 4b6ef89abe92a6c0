package app.bill.ui.home.bean;

import java.io.Serializable;

/** One month of the bill book: its month (yyyy-MM) and what it holds. */
public class DailyBill implements Serializable {
    public String date;
    public PrivacyPolicySpan JZHomeBillBean;
}
