/*
 * Reads the stored model through s_2.a before and after calling f_2.a or f_2.b, depending on d().
 * When that call returns true and the a() value changed, it sends a y_2 message toward the old
 * value and an f_2 message toward the new one; any exception is printed and swallowed.
 */
package com.vivo.push.c;

final class b_2 extends com.vivo.push.l_2 {
    public b_2(com.vivo.push.o_2 pushMessage) {
        super(pushMessage);
    }

    @Override
    public final void a(com.vivo.push.o_2 pushMessage) {
        com.vivo.push.b.d_2 message = (com.vivo.push.b.d_2) pushMessage;
        com.vivo.push.model.b_2 previous = com.vivo.push.util.s_2.a(a);
        boolean enabled = message.d();
        try {
            if (enabled ? f_2.a(a) : f_2.b(a)) {
                com.vivo.push.model.b_2 current = com.vivo.push.util.s_2.a(a);
                // For example, previous "x" and current "y" send y_2 to "x" and f_2 to "y". If
                // both are "x", nothing is sent, and a null current value sends only the y_2
                // message.
                if (previous == null || current == null || current.a() == null || !current.a().equals(previous.a())) {
                    if (previous != null && previous.a() != null) {
                        com.vivo.push.b.y_2 previousMessage = new com.vivo.push.b.y_2(previous.a());
                        com.vivo.push.a.a_2.a(a, previous.a(), previousMessage);
                    }
                    if (current != null && current.a() != null) {
                        com.vivo.push.b.f_2 currentMessage = new com.vivo.push.b.f_2();
                        com.vivo.push.a.a_2.a(a, current.a(), currentMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
