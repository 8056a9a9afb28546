package ui.patternlock;

/**
 * Colours of a pattern locker: the linked line and hit cells while drawing, and after a wrong
 * pattern.
 */
public class PatternLockerConfig {
    public int hitColor = PatternDefaults.INSTANCE.getBlueColor();
    public int errorColor = PatternDefaults.INSTANCE.getRedColor();

    public void setHitColor(int hitColor) {
        this.hitColor = hitColor;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }
}
