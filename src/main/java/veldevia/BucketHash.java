package veldevia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that stores objects in a set of buckets for random access
 * This class is very similar to a Hash Table only for a list
 * where the hash key could be a composite value.
 * This BucketHash will take an object a store it in a bucket
 * identify by a key.  The "bucket" is just a List object.
 *
 */
public class BucketHash {

    /**
     * Default is the unsynchronized HashMap, which accepts a null key; Hashtable rejects null keys
     * and values.
     */
    private static final boolean DEFAULT_THREAD_SAFETY = false;
    /**
     * The buckets to store info
     */
    private Map myBuckets = null;

    public BucketHash() {
        this(DEFAULT_THREAD_SAFETY);
    }

    public BucketHash(boolean requireThreadSafety) {
        if (requireThreadSafety) {
            // Hashtable synchronizes each map call only; the ArrayList buckets inside it are not
            // synchronized.
            myBuckets = new Hashtable();
        } else {
            myBuckets = new HashMap();
        }
    }

    /**
     * Adds an object to a bucket/list
     *
     * @param key        the object that is used to determine bucket
     * @param objToStore the object to store in the bucket
     */
    public void put(Object key, Object objToStore) {
        List aBucket = null;
        if (myBuckets.containsKey(key)) {
            aBucket = (List) myBuckets.get(key);
        } else {
            aBucket = new ArrayList();
        }
        // Duplicates are kept, so storing the same object twice puts it in the bucket twice.
        aBucket.add(objToStore);
        // Re-putting an existing bucket stores the same list object again, so nothing is lost.
        myBuckets.put(key, aBucket);
    }

    /**
     * Returns a list of objects stored for a key
     *
     * @param key the object that is used to identify/hash the list of objects
     * @return List - list of objects with the key specified.
     */
    public List get(Object key) {
        // Returns the live bucket, so changes to it change this hash; null when the key has no
        // bucket.
        return (List) myBuckets.get(key);
    }

    /**
     * @param key the key to look for
     * @return boolean dependent if specified key has a list
     */
    public boolean containsKey(Object key) {
        return myBuckets.containsKey(key);
    }

    /**
     * @param key          the key to look for
     * @param objToCompare the object to compare with
     * @return boolean dependent if specified object
     * was added to a bucket with the specified key
     */
    public boolean containsValue(Object key, Object objToCompare) {
        boolean returnValue = false;
        List aList = get(key);
        if (aList != null) {
            returnValue = aList.contains(objToCompare);
        }
        return returnValue;
    }

    /**
     * @param key          the key to look for
     * @param objToCompare the object to compare with
     * @return Object - the object that was stored in the list specified by
     *         key.  This method uses the equals() method to find the object.
     *         if this method returns null, then no
     *         such object is stored for the key
     */
    public Object getValue(Object key, Object objToCompare) {
        Object returnValue = null;
        List aList = get(key);
        if (aList != null) {
            // Matches by equals(), so the result is the first stored element equal to the argument
            // and may be a different instance.
            int index = aList.indexOf(objToCompare);
            if (index >= 0) {
                returnValue = aList.get(index);
            }
        }
        return returnValue;
    }

    /**
     * remove the bucket
     *
     * @param key the key to remove
     * @return List - the objects stored by the key
     */
    public List remove(Object key) {
        return (List) myBuckets.remove(key);
    }

    /**
     * Removes an object as an element from a bucket
     *
     * @param key         the key to look in
     * @param objToRemove the object to remove
     */
    public void remove(Object key, Object objToRemove) {
        List aList = get(key);
        if (aList != null) {
            // Removes only the first equal element; further duplicates stay in the bucket.
            aList.remove(objToRemove);
            // An emptied bucket is dropped so that containsKey turns false once its last element
            // is gone.
            if (aList.isEmpty()) {
                remove(key);
            }
        }
    }

    /**
     * @return The set of keys for this hash
     */
    public Set keySet() {
        // The key set is backed by the map and reflects later puts and removes.
        return myBuckets.keySet();
    }

    /** Frees all memory associated to this object, should be called before de-referencing. */
    public void clear() {
        // Lists handed out earlier by get() are emptied too, since they are the same bucket
        // objects.
        Iterator iBuckets = myBuckets.values().iterator();
        List currentList = null;
        while(iBuckets.hasNext()){
            currentList = (List) iBuckets.next();
            currentList.clear();
            currentList = null;
        }
        myBuckets.clear();
    }


}
