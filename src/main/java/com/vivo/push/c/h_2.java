/*
 * Splits the success and failure items into tag and alias lists by prefix, then handles tags and
 * aliases separately, recording successes in e_2 and handing i_2 or j_2 runnables to m_2.b.
 */
package com.vivo.push.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class h_2 extends y_2 {
    public h_2(com.vivo.push.o_2 pushMessage) {
        super(pushMessage);
    }

    public static Context a(h_2 command) {
        return command.a;
    }

    public static Context b(h_2 command) {
        return command.a;
    }

    @Override
    public final void a(com.vivo.push.o_2 pushMessage) {
        com.vivo.push.b.t_2 message = (com.vivo.push.b.t_2) pushMessage;
        ArrayList<String> successItems = message.d();
        List<String> failedItems = message.e();
        List failedTags = new ArrayList();
        List<String> successTags = new ArrayList<>();
        List failedAliases = new ArrayList();
        List<String> successAliases = new ArrayList<>();
        int resultCode = message.h();
        String requestId = message.g();
        // Null lists are skipped. For example, "tag/sports" becomes "sports" in successTags, and
        // an item with neither prefix is dropped.
        if (successItems != null) {
            for (String item : successItems) {
                if (item.startsWith("ali/")) {
                    // replace strips every occurrence of the marker, not just the leading one, so
                    // "ali/x/ali/y" yields "x/y".
                    successAliases.add(item.replace("ali/", ""));
                } else if (item.startsWith("tag/")) {
                    successTags.add(item.replace("tag/", ""));
                }
            }
        }
        if (failedItems != null) {
            for (String item : failedItems) {
                if (item.startsWith("ali/")) {
                    failedAliases.add(item.replace("ali/", ""));
                } else if (item.startsWith("tag/")) {
                    failedTags.add(item.replace("tag/", ""));
                }
            }
        }
        // Each block runs only when its kind appeared in either list, so one message can trigger
        // both i_2 and j_2.
        if (successTags.size() > 0 || failedTags.size() > 0) {
            if (successTags.size() > 0) {
                com.vivo.push.e_2.a().b(successTags);
            }
            // Any failed tag reports code 10000 instead of resultCode; the alias block always
            // passes resultCode.
            com.vivo.push.e_2.a().a(message.g(), failedTags.size() > 0 ? 10000 : resultCode);
            com.vivo.push.m_2.b(new i_2(this, resultCode, successTags, failedTags, requestId));
        }
        if (successAliases.size() > 0 || failedAliases.size() > 0) {
            if (successAliases.size() > 0) {
                com.vivo.push.e_2.a().c(successAliases);
            }
            com.vivo.push.e_2.a().a(message.g(), resultCode);
            com.vivo.push.m_2.b(new j_2(this, resultCode, successAliases, failedAliases, requestId));
        }
    }
}
