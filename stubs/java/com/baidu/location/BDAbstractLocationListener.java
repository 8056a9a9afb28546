// Stand-in for Baidu's location SDK (not served by any registry): the listener that LocationClient
// hands each fix to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	public abstract void onReceiveLocation(BDLocation location);
}
