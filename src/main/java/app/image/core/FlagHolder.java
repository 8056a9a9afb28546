/*
 * Process-wide switch: getFlag returns the one shared Flag, which stays disabled until some code
 * sets its public enabled field.
 */
package app.image.core;

public abstract class FlagHolder {

    public static class Flag {
        public boolean enabled = false;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static Flag defaultFlag = new Flag();


    public static Flag getFlag() {
        return defaultFlag;
    }
}
