/*
 * Keeps an ordered list of ResourceEncoder entries keyed by data class. find returns the first
 * appended entry whose class is the requested class or a supertype of it, or null when none
 * matches.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

public class DecoderRegistry {

    public final List<DecoderEntry> decoders = new ArrayList<>();

    /**
     * Only appends, and find returns the first match, so an Object entry appended early shadows
     * every more specific entry added later.
     */
    public synchronized void append(Class<?> dataClass, com.bumptech.glide.load.ResourceEncoder decoder) {
        decoders.add(new DecoderEntry(dataClass, decoder));
    }

    public synchronized com.bumptech.glide.load.ResourceEncoder find(Class<?> dataClass) {
        // Caching the size is consistent because both methods are synchronized, so append cannot
        // change the list during the loop.
        final int size = decoders.size();
        for (int i = 0; i < size; i++) {
            DecoderEntry entry = decoders.get(i);
            if (entry.handles(dataClass)) {
                return entry.decoder;
            }
        }
        return null;
    }

    public static final class DecoderEntry {
        public final Class<?> dataClass;
        public final com.bumptech.glide.load.ResourceEncoder decoder;

        public DecoderEntry(Class<?> dataClass, com.bumptech.glide.load.ResourceEncoder decoder) {
            this.dataClass = dataClass;
            this.decoder = decoder;
        }

        public boolean handles(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
