/*
 * Checks LongProp: a primitive long type, database type -5 (the JDBC BIGINT code), a default of
 * 0L, and a comparator that returns true for null and 0 and false for 7. It also checks that two
 * generated key values come out increasing.
 */
package kd.bos.entity.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LongPropTest {

    @Test
    void longPrimaryKey() {
        LongProp prop = new LongProp();
        assertEquals(long.class, prop.getPropertyType());
        assertEquals(-5, prop.getDbType());
        assertEquals(0L, prop.getDefaultValue());
        assertTrue(prop.getValueComparator().compareValue(null));
        assertTrue(prop.getValueComparator().compareValue(0L));
        assertFalse(prop.getValueComparator().compareValue(7L));
        // Two calls in a row must give a strictly larger second key.
        long first = (Long) prop.genPKValue();
        long second = (Long) prop.genPKValue();
        assertTrue(second > first);
    }
}
