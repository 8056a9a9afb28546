package com.lorsavio.sfa;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

/**
 * raw/config as ./start's phone has it: the push's allot server is the test's server at {@link #port}, so the push that a
 * login starts connects to it. A test that needs live push takes this shadow and sets the port.
 */
@Implements(Resources.class)
public class PushAtServer extends ShadowResources {
    public static int port;
    @RealObject
    private Resources real;

    @Implementation
    protected InputStream openRawResource(int id) {
        InputStream in = reflector(Raw.class, real).openRawResource(id);
        return id != R.raw.config ? in : new SequenceInputStream(in, new ByteArrayInputStream(
                ("\npropurl_mpush_connect_allotserver=http://127.0.0.1:" + port + "/\n").getBytes(StandardCharsets.ISO_8859_1)));
    }

    @ForType(Resources.class)
    interface Raw {
        @Direct
        InputStream openRawResource(int id);
    }
}
