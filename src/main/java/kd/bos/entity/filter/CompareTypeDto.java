/*
 * Compare type sent to the filter control, adding a mutable only-select flag that starts as false.
 */
package kd.bos.entity.filter;

/**
 * 发给过滤控件的比较类型
 */
public class CompareTypeDto extends CompareType {
    private boolean onlySelect;

    public CompareTypeDto(String id, String name) {
        super(id, name);
    }

    public boolean isOnlySelect() {
        return onlySelect;
    }

    public void setOnlySelect(boolean onlySelect) {
        this.onlySelect = onlySelect;
    }
}
