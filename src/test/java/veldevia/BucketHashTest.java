/*
 * Checks BucketHash through its public calls: several values can share one key, remove takes out
 * one value at a time and drops the key once its bucket is empty, and value lookups match by
 * equals rather than by identity.
 */
package veldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BucketHashTest {

    @Test
    public void removeDropsBucketOnceEmpty() {
        BucketHash buckets = new BucketHash();
        buckets.put("key", "one");
        buckets.put("key", "two");

        // Removing "one" leaves "two" in the bucket, so the key survives until that last value
        // goes too.
        buckets.remove("key", "one");
        assertEquals(1, buckets.get("key").size());
        buckets.remove("key", "two");
        assertFalse(buckets.containsKey("key"));
    }

    @Test
    public void findsValuesByEquals() {
        BucketHash buckets = new BucketHash(true);
        String stored = new String("value");
        buckets.put("key", stored);

        // The new String is a distinct but equal object, so assertSame shows getValue returns the
        // stored instance it found by equals.
        assertSame(stored, buckets.getValue("key", new String("value")));
        assertTrue(buckets.containsValue("key", new String("value")));
        assertNull(buckets.getValue("key", "other"));
        assertFalse(buckets.containsValue("other key", "value"));
    }
}
