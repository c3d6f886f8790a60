// Stand-in for the database layer's id generator: unique, increasing long ids within this process.
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {
    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis() << 20);

    public static long genGlobalLongId() {
        return lastId.incrementAndGet();
    }
}
