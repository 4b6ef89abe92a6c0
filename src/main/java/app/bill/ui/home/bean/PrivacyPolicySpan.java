/*
 * A serializable month summary: total income and expenditure as decimal strings, the keys of the
 * neighbouring months, and the list of day records. The totals start at "0" and the day list
 * starts empty, so an unfilled month reads as zero with no days.
 */
package app.bill.ui.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A month's totals (decimal strings) and its days, newest first. */
public class PrivacyPolicySpan implements Serializable {
    private String totalIncomeAmount = "0";
    private String totalExpenditureAmount = "0";
    /**
     * lastMonth and nextMonth have no default and stay null until set.
     */
    private String lastMonth;
    private String nextMonth;
    private List<DailyBillDetail> dailyBillDetailList = new ArrayList<>();

    public String getTotalIncomeAmount() { return totalIncomeAmount; }
    public void setTotalIncomeAmount(String v) { totalIncomeAmount = v; }
    public String getTotalExpenditureAmount() { return totalExpenditureAmount; }
    public void setTotalExpenditureAmount(String v) { totalExpenditureAmount = v; }
    public String getLastMonth() { return lastMonth; }
    public void setLastMonth(String v) { lastMonth = v; }
    public String getNextMonth() { return nextMonth; }
    public void setNextMonth(String v) { nextMonth = v; }
    public List<DailyBillDetail> getDailyBillDetailList() { return dailyBillDetailList; }
    public void setDailyBillDetailList(List<DailyBillDetail> v) { dailyBillDetailList = v; }
}
