// Stand-in for com.tencent.sonic.sdk.SonicSession of VasSonic (not served by any registry): a plain
// stand-in; the code opens no Sonic session and only names the type in SonicRuntime.notifyError.
package com.tencent.sonic.sdk;

public class SonicSession {
}
