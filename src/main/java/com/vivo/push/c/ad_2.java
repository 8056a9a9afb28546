/*
 * Calls onUnBind on the command's b field with the command's Context and the message's h() and d()
 * values.
 */
package com.vivo.push.c;

final class ad_2 implements Runnable {
    final ac b;
    final com.vivo.push.b.i_2 a;

    public ad_2(ac command, com.vivo.push.b.i_2 message) {
        this.b = command;
        this.a = message;
    }

    @Override
    public final void run() {
        ac command = this.b;
        command.b.onUnBind(ac.a(command), this.a.h(), this.a.d());
    }
}
