/*
 * Carries what a validation run shares: the bill's main entity type and the sub-entity type being
 * checked, both fixed at construction, plus a function library and must-input languages that can
 * be changed. The static switchLang turns language codes into one display string.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;

/**
 * 校验上下文：单据类型、参与校验的实体类型、函数库及必录语言
 */
public class ValidateContext {
    private final MainEntityType billEntityType;
    private final EntityType subEntityType;
    /**
     * funcLib is null until setFuncLib is called.
     */
    private Map<String, Object> funcLib;
    /**
     * Starts empty rather than null, so callers can read it without a null check until
     * setMustInputLang replaces it.
     */
    private List<String> mustInputLang = new ArrayList<>();

    public ValidateContext(MainEntityType billEntityType, EntityType subEntityType) {
        this.billEntityType = billEntityType;
        this.subEntityType = subEntityType;
    }

    public MainEntityType getBillEntityType() {
        return billEntityType;
    }

    public EntityType getSubEntityType() {
        return subEntityType;
    }

    /**
     * Namespaces of the functions a condition may call.
     */
    public Map<String, Object> getFuncLib() {
        return funcLib;
    }

    public void setFuncLib(Map<String, Object> funcLib) {
        this.funcLib = funcLib;
    }

    public List<String> getMustInputLang() {
        return mustInputLang;
    }

    public void setMustInputLang(List<String> mustInputLang) {
        this.mustInputLang = mustInputLang;
    }

    /**
     * The languages' display names, e.g. "zh_CN" as 中文 (中国), joined by "、".
     */
    public static String switchLang(List<String> langs) {
        // An empty list yields an empty string, and a null list throws NullPointerException.
        List<String> names = new ArrayList<>(langs.size());
        for (String lang : langs) {
            // The underscore is replaced because Locale.forLanguageTag parses BCP 47 tags, which
            // use hyphens; names are rendered in Simplified Chinese whatever the default locale
            // is.
            names.add(Locale.forLanguageTag(lang.replace('_', '-')).getDisplayName(Locale.SIMPLIFIED_CHINESE));
        }
        return String.join("、", names);
    }
}
