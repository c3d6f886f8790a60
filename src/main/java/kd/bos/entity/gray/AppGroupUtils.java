package kd.bos.entity.gray;

public class AppGroupUtils {
    /**
     * Per thread; starts as an empty string and keeps its value on that thread until set again.
     */
    private static final ThreadLocal<String> currentAppGroup = ThreadLocal.withInitial(() -> "");

    /**
     * The app group of the current thread, blank when none is set.
     */
    public static String getCurrentAppGroup() {
        return currentAppGroup.get();
    }

    public static void setCurrentAppGroup(String appGroup) {
        currentAppGroup.set(appGroup);
    }
}
