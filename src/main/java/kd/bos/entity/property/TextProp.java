/*
 * Plain text field: its values are String, and construction sets its filter control type to
 * "text".
 */
package kd.bos.entity.property;

/**
 * 文本字段
 */
public class TextProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    public TextProp() {
        setFilterControlType("text");
    }

    @Override
    public Class<?> getPropertyType() {
        return String.class;
    }
}
