// Stand-in for the data-entity framework's multilingual text: one text per language code.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleString implements ILocaleString, Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, String> texts = new LinkedHashMap<>();

    public LocaleString() {
    }

    public LocaleString(String text) {
        texts.put(currentLang(), text);
    }

    public static LocaleString fromMap(Map<String, ?> map) {
        LocaleString ls = new LocaleString();
        if (map != null) {
            map.forEach((lang, text) -> ls.texts.put(lang, text == null ? null : text.toString()));
        }
        return ls;
    }

    @Override
    public String get(String lang) {
        return texts.get(lang);
    }

    public boolean isEmpty() {
        return texts.values().stream().allMatch(t -> t == null || t.isEmpty());
    }

    @Override
    public String toString() {
        String text = texts.get(currentLang());
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return texts.values().stream().filter(t -> t != null && !t.isEmpty()).findFirst().orElse("");
    }

    private static String currentLang() {
        return Locale.getDefault().toString();
    }
}
