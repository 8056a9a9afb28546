/*
 * A single method that produces an OkHttpMgr for network use.
 */
package app.net.config;

import com.lorsavio.net.util.OkHttpMgr;

public interface ClientFactory {
    OkHttpMgr build();
}
