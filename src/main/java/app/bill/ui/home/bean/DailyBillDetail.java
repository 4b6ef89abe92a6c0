/*
 * A serializable record of one day's bills: its date, the day's income and expenditure totals held
 * as decimal strings, and the bills themselves. The totals default to "0" and the list to an empty
 * list, so a new record reads as an empty day until it is filled.
 */
package app.bill.ui.home.bean;

import common.bill.core.record.bean.BillBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A day (yyyy-MM-dd) of a month: its income and expenditure (decimal strings) and its bills. */
public class DailyBillDetail implements Serializable {
    private long id;
    private String date;
    private String incomeAmount = "0";
    private String expenditureAmount = "0";
    private List<BillBean> userAccountBooks = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public String getIncomeAmount() { return incomeAmount; }
    public void setIncomeAmount(String v) { incomeAmount = v; }
    public String getExpenditureAmount() { return expenditureAmount; }
    public void setExpenditureAmount(String v) { expenditureAmount = v; }
    public List<BillBean> getUserAccountBooks() { return userAccountBooks; }
    /**
     * Stores the list as given, so null is kept as null.
     */
    public void setUserAccountBooks(List<BillBean> v) { userAccountBooks = v; }
}
