/*
 * A global switch for debug logging. The static enabled flag is shared by the static accessors and
 * the single logger instance, so a change through either one affects both. Logging is off until it
 * is enabled.
 */
package ui.patternlock;

import android.util.Log;

public abstract class PatternLog {
    public static boolean enabled;
    public static final PatternLog.PatternLogger logger;

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean enabled) {
        PatternLog.enabled = enabled;
    }

    public static final class PatternLogger {
        public final boolean isEnabled() {
            return PatternLog.enabled;
        }

        public final void setEnabled(boolean enabled) {
            PatternLog.enabled = enabled;
        }

        public final void debug( String tag, String msg) {
            // Messages are dropped unless the shared flag is set.
            if (this.isEnabled()) {
                Log.d(tag, msg);
            }

        }

        public PatternLogger() {
        }
    }

    static {
        logger = new PatternLog.PatternLogger();
    }
}
