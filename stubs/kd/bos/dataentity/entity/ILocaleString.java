// Stand-in for the data-entity framework's multilingual text interface.
package kd.bos.dataentity.entity;

public interface ILocaleString {
    String get(String lang);
}
