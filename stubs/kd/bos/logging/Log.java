// Stand-in for the platform's logger interface.
package kd.bos.logging;

public interface Log {
    void info(String message, Object... args);

    void error(Throwable throwable);
}
