package com.letv.pp.service;

import android.app.ApplicationPackageManager;

/**
 * Stand-in for the PackageManager of a native link-shell library (not available on the host):
 * the framework's own package manager with no context or service behind it.
 */
public class getPackageManager extends ApplicationPackageManager {
	public getPackageManager(String packageName) {
		super(null, null);
	}
}
