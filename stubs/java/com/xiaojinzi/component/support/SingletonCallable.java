// Stand-in for the component router library's SingletonCallable, which no registry serves: builds
// its value with getRaw() on the first get() and hands the same value on after that.
package com.xiaojinzi.component.support;

public abstract class SingletonCallable<T> {

    private T instance;

    public abstract T getRaw();

    public final synchronized T get() {
        if (instance == null) {
            instance = getRaw();
        }
        return instance;
    }

}
