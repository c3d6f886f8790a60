/*
 * Extends the main entity type with a bill number string, read and written through a plain getter
 * and setter.
 */
package kd.bos.entity;

/**
 * 单据实体类型
 */
public class BillEntityType extends MainEntityType {
    private static final long serialVersionUID = 1L;

    private String billNo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
