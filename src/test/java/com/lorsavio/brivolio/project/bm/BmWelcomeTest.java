/*
 * Checks that starting the app from its launcher lands on the bm splash when raw/config names it.
 * A Robolectric shadow of Resources intercepts openRawResource: for R.raw.config it appends a
 * router_welcome line after the real file's bytes, and for any other id it returns the real stream
 * unchanged. The Raw reflector interface reaches the unshadowed method, so the shadow reads the
 * real resource without calling back into itself.
 */
package com.lorsavio.brivolio.project.bm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.bm.activity.BmWelcomeActivity;
import com.lorsavio.lib.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

/** J3: a build whose config names the bm splash (router_welcome) starts on that splash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BmWelcomeTest.BrandedConfig.class)
public class BmWelcomeTest {

    /** raw/config as a build for the bm project has it: the app's settings and its splash. */
    @Implements(Resources.class)
    public static class BrandedConfig extends ShadowResources {
        /**
         * The Resources object this shadow is attached to, needed to call its original method.
         */
        @RealObject
        private Resources real;

        @Implementation
        protected InputStream openRawResource(int id) {
            // Calling real.openRawResource here would land back in this shadow; the @Direct
            // reflector call runs the original code instead.
            InputStream in = reflector(Raw.class, real).openRawResource(id);
            if (id != R.raw.config) {
                return in;
            }
            // The leading newline keeps the added line apart from the real file's last line;
            // ISO-8859-1 suffices because the line is plain ASCII.
            return new SequenceInputStream(in, new ByteArrayInputStream("\nrouter_welcome=/bm/welcome_helper\n".getBytes(StandardCharsets.ISO_8859_1)));
        }
    }

    @ForType(Resources.class)
    interface Raw {
        @Direct
        InputStream openRawResource(int id);
    }

    @Test
    public void theStartShowsTheSplashTheConfigNames() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();
        // The launcher intent for the app's own package builds WelcomeActivity, whose
        // mainPageLauncher must be a BmWelcomeActivity; the message prints whatever it actually
        // is.
        assertTrue(String.valueOf(welcome.mainPageLauncher), welcome.mainPageLauncher instanceof BmWelcomeActivity);
        // activity_welcome_bm, not the plain splash
        assertNotNull(welcome.findViewById(R.id.frame));
    }
}
