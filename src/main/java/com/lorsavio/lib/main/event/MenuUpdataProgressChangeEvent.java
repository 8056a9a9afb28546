/*
 * Mutable holder for a menu update's progress value, a total sum and an all-succeeded flag, which
 * stay at 0 and false until their setters run.
 */
package com.lorsavio.lib.main.event;

public class MenuUpdataProgressChangeEvent {

    private int progress;
    private boolean allSucc;
    private int sum;

    public int getProgress() {
        return progress;
    }

    public int getSum() {
        return sum;
    }

    public boolean isAllSucc() {
        return allSucc;
    }

    public void setAllSucc(boolean allSucc) {
        this.allSucc = allSucc;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
