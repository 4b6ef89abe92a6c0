package common.bill.core.record.bean;

import java.io.Serializable;

/** One bill: its day, category name, type (1 income, 2 expenditure) and type name, amount, date and remark. */
public class BillBean implements Serializable {
    private long id;
    private long dailyBillId;
    private String billName;
    private Integer billType;
    private String billTypeName;
    private String billAmount;
    private String billDate;
    private String remarks;

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public long getDailyBillId() { return dailyBillId; }
    public void setDailyBillId(long v) { dailyBillId = v; }
    public String getBillName() { return billName; }
    public void setBillName(String v) { billName = v; }
    public Integer getBillType() { return billType; }
    public void setBillType(Integer v) { billType = v; }
    public String getBillTypeName() { return billTypeName; }
    public void setBillTypeName(String v) { billTypeName = v; }
    public String getBillAmount() { return billAmount; }
    public void setBillAmount(String v) { billAmount = v; }
    public String getBillDate() { return billDate; }
    public void setBillDate(String v) { billDate = v; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String v) { remarks = v; }
}
