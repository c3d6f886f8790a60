// Stand-in for the data-entity framework's two-phase initialisation interface.
package kd.bos.dataentity.entity;

public interface ISupportInitialize {
    void beginInit();

    void endInit();
}
