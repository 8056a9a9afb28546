/*
 * Keeps an ordered list of Glide Encoder entries keyed by data class. find returns the encoder of
 * the first appended entry that handles the requested class, or null when none does.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<EncoderEntry> encoders = new ArrayList<>();

    /**
     * Appended at the end; since the first match wins, order of registration decides priority.
     */
    public synchronized void append(Class<?> dataClass, com.bumptech.glide.load.Encoder encoder) {
        encoders.add(new EncoderEntry(dataClass, encoder));
    }

    public synchronized com.bumptech.glide.load.Encoder find(Class<?> dataClass) {
        for (EncoderEntry entry : encoders) {
            if (entry.handles(dataClass)) {
                return entry.encoder;
            }
        }

        // Reached when the list is empty or no entry's class is the requested class or a supertype
        // of it.
        return null;
    }

    public static final class EncoderEntry {
        public final Class<?> dataClass;
        public final com.bumptech.glide.load.Encoder encoder;

        public EncoderEntry(Class<?> dataClass, com.bumptech.glide.load.Encoder encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        /**
         * True when the requested class equals or extends this entry's class; an Object entry
         * handles every class.
         */
        public boolean handles(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
