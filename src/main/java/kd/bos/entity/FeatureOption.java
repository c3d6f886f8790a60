/*
 * Enumerates property features as powers of two so a set of them fits in one int; for example,
 * Copyable (2) plus Importable (8) gives 10.
 */
package kd.bos.entity;

/**
 * 属性特性位值；多个特性的值相加
 */
public enum FeatureOption {
    F7BatchFill(1),
    Copyable(2),
    MultiFillable(4),
    Importable(8),
    Exportable(16),
    SeriesNewTote(32),
    BulkEditable(64),
    ConvertTote(128),
    Allowvoucher(256);

    private final int value;

    FeatureOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
