// Stand-in for the Baidu location SDK's BDAbstractLocationListener (here simply a BDLocationListener).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
