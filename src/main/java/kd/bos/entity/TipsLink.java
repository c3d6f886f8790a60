/*
 * Immutable hyperlink inside a tip, holding its index, display name and code as given, with no
 * checks.
 */
package kd.bos.entity;

/**
 * 提示中的超链：序号、名称与编码
 */
public class TipsLink {
    private final int index;
    private final String codeName;
    private final String code;

    public TipsLink(int index, String codeName, String code) {
        this.index = index;
        this.codeName = codeName;
        this.code = code;
    }

    public int getIndex() {
        return index;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCode() {
        return code;
    }
}
