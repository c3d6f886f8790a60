package kd.bos.entity.filter;

/**
 * 发给过滤控件的比较类型
 */
public class CompareTypeDto {
    private final String id;
    private final String name;
    private boolean onlySelect;

    public CompareTypeDto(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnlySelect() {
        return onlySelect;
    }

    public void setOnlySelect(boolean onlySelect) {
        this.onlySelect = onlySelect;
    }
}
