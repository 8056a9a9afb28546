/*
 * Keeps ResourceDecoder registrations grouped into named buckets and answers lookups by walking
 * the buckets in bucketOrder, so entries from earlier buckets come first in results. register and
 * bucket create a bucket on first use and append its name to the order. setBucketOrder puts the
 * given names first and keeps every previously known bucket after them. Each method that reads or
 * changes the map or the order is synchronized on the instance.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BucketRegistry {

    /**
     * 分层的注册表，key是分层标识 value是 BucketEntry 列表
     */
    public final Map<String, List<BucketEntry>> buckets = new HashMap<>();

    /**
     * Walk order for lookups; a name added through bucket appears once, but names passed to
     * setBucketOrder are copied as given.
     */
    public final List<String> bucketOrder = new ArrayList<>();

    /**
     * Appends to the end of the bucket's list without checking for duplicates, so within one
     * bucket earlier registrations are returned first.
     */
    public synchronized void register(String bucket, com.bumptech.glide.load.ResourceDecoder encoder, Class<?> dataClass,
                                      Class<?> resourceClass) {
        List<BucketEntry> entries = bucket(bucket);
        entries.add(new BucketEntry(dataClass, resourceClass, encoder));
    }

    /**
     * 获取编码器
     *
     * @param dataClass     数据类型
     * @param resourceClass 资源类型
     * @return {@link List} 编码器列表
     */
    public synchronized List<com.bumptech.glide.load.ResourceDecoder> getEncoders(Class<?> dataClass, Class<?> resourceClass) {
        //创建编码器列表
        List<com.bumptech.glide.load.ResourceDecoder> result = new ArrayList<>();
        for (String bucket : bucketOrder) {
            List<BucketEntry> entries = buckets.get(bucket);
            // A name set through setBucketOrder may have no list yet because nothing was
            // registered under it; such names are skipped.
            if (entries == null) {
                continue;
            }

            for (BucketEntry entry : entries) {
                if (entry.matches(dataClass, resourceClass)) {
                    result.add(entry.encoder);
                }
            }
        }
        return result;
    }

    public final synchronized List<BucketEntry> bucket(String bucket) {
        // The linear contains check keeps each name added through this method in the order only
        // once.
        if (!bucketOrder.contains(bucket)) {
            bucketOrder.add(bucket);
        }
        List<BucketEntry> entries = buckets.get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            buckets.put(bucket, entries);
        }

        return entries;
    }

    /**
     * 获取资源类型列表
     */
    public synchronized List<Class<?>> getResourceClasses(Class<?> modelClass,
                                                          Class<?> resourceClass) {
        List<Class<?>> result = new ArrayList<>();
        for (String bucket : bucketOrder) {
            List<BucketEntry> entries = buckets.get(bucket);
            if (entries == null) {
                continue;
            }

            for (BucketEntry entry : entries) {
                // Deduplicates by class; for example, two matching entries with resourceClass
                // Bitmap in different buckets give a single Bitmap, at the position of the first
                // one found.
                if (entry.matches(modelClass, resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }
        return result;
    }

    /**
     * The parameter buckets hides the map field, so the containment check in the loop tests the
     * new list; for example, order [a, b, c] with argument [c, x] becomes [c, x, a, b].
     */
    public synchronized void setBucketOrder(List<String> buckets) {
        // A copy is taken before clear, otherwise the old names would be lost before they could be
        // appended.
        List<String> previousBucketOrder = new ArrayList<>(bucketOrder);
        bucketOrder.clear();
        bucketOrder.addAll(buckets);
        //遍历之前的bucketOrder列表
        for (String previousBucket : previousBucketOrder) {
            //如果新的列表中没有这个bucket，则追加到末尾
            if (!buckets.contains(previousBucket)) {
                bucketOrder.add(previousBucket);
            }
        }
    }

    /**
     * Pairs a decoder with its classes; matches accepts a requested data class that is the
     * registered class or a subclass of it (registered InputStream matches FileInputStream), and a
     * requested resource class that is the registered class or a supertype of it (registered
     * Bitmap matches Object).
     */
    public static class BucketEntry {
        public final Class<?> dataClass;
        public final Class<?> resourceClass;
        public final com.bumptech.glide.load.ResourceDecoder encoder;

        public BucketEntry(Class<?> dataClass, Class<?> resourceClass, com.bumptech.glide.load.ResourceDecoder encoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        /**
         * 数据类型是否匹配
         *
         * @param requestedDataClass 数据类型
         * @param requestedResourceClass 资源类型
         * @return boolean
         */
        public boolean matches(Class<?> requestedDataClass, Class<?> requestedResourceClass) {

            //根据注册时的数据类型，判断所请求的数据类型是否可以根据其父类赋值过来
            //根据注册时的资源类型，判断所请求的资源类型是否是注册时的父类
            return dataClass.isAssignableFrom(requestedDataClass)
                && requestedResourceClass.isAssignableFrom(resourceClass);
        }
    }
}
