package com.lorvivel.sdk;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
