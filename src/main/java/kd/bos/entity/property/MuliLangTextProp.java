/*
 * Text field whose property type is LocaleString instead of String, and whose inherited default
 * value can be set directly.
 */
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;

/**
 * 多语言文本字段：值为 LocaleString
 */
public class MuliLangTextProp extends TextProp {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<?> getPropertyType() {
        return LocaleString.class;
    }

    /**
     * Writes the inherited _defaultValue without checking its type.
     */
    public void setDefaultValue(Object defaultValue) {
        this._defaultValue = defaultValue;
    }
}
