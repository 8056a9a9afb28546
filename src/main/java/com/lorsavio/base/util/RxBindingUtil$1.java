/*
 * Adapts a Runnable to an RxJava Consumer of Unit: each emitted item runs the runnable, and the
 * value itself is ignored. A null runnable makes every emission a no-op.
 */
package com.lorsavio.base.util;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

class RxBindingUtil$1 implements Consumer<Unit> {
                final Runnable runnable;

                public RxBindingUtil$1(Runnable runnable1){
                    this.runnable = runnable1;
                }

                @Override
                public void accept(Unit unit) throws Throwable
                {
                    if(runnable != null) runnable.run();
                }
            }
