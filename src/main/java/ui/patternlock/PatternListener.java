/*
 * Callbacks for the lifecycle of a drawn pattern: start, clear, each change of hit cells, and
 * completion with the cell indexes.
 */
package ui.patternlock;

import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

public interface PatternListener {
    void onStart( PatternLockerView pv);
    void onClear( PatternLockerView pv);
    void onComplete( PatternLockerView pv, List<Integer> cellIndexes);
    void onChange( PatternLockerView pv, List<Integer> hitIndexes);
}
