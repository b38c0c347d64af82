package com.misanor.youbangbang;

import android.os.StrictMode;

import org.junit.rules.ExternalResource;

/**
 * For a screen that sets a process-wide StrictMode policy that kills the process on a leaked SQLite
 * object. Robolectric makes a fresh Application for each test, which drops the splash table's
 * connection of the one before: those are collected before the screen opens, and the policy is
 * lifted after it.
 */
public class StrictModeScreen extends ExternalResource {

    @Override
    protected void before() {
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void after() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }
}
