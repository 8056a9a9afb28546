/*
 * Handles one message type: it casts the message, passes its g() and h() values to e_2.a().a(),
 * and hands an ad_2 runnable to m_2.b().
 */
package com.vivo.push.c;

import android.content.Context;

final class ac extends y_2 {
    public ac(com.vivo.push.o_2 pushMessage) {
        super(pushMessage);
    }

    public static Context a(ac command) {
        return command.a;
    }

    @Override
    public final void a(com.vivo.push.o_2 pushMessage) {
        com.vivo.push.b.i_2 message = (com.vivo.push.b.i_2) pushMessage;
        com.vivo.push.e_2.a().a(message.g(), message.h(), new Object[0]);
        com.vivo.push.m_2.b(new ad_2(this, message));
    }
}
