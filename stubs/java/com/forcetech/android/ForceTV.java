package com.forcetech.android;

/**
 * Stand-in for the ForceTV p2p engine (native, not served): only its started/stopped state.
 */
public class ForceTV {
	private static boolean running = false;

	/** Is the engine running? */
	public static boolean b() {
		return running;
	}

	/** Starts the engine. */
	public static void a() {
		running = true;
	}

	public static void stop() {
		running = false;
	}
}
