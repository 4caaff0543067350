package com.forcetech.android;

import java.io.IOException;

/**
 * Stand-in for the stream lookup of the ForceTV p2p engine (native, not served). The engine
 * serves a p2p: stream over local http; here that address is a plain mapping,
 * p2p:[//]REST -> http://127.0.0.1/p2p/REST (the stand-in server serves it from its data dir).
 */
public class P2pStreamResolver {
	public static String resolve(String url) throws IOException {
		String rest = url.substring("p2p:".length());
		while (rest.startsWith("/")) {
			rest = rest.substring(1);
		}
		return "http://127.0.0.1/p2p/" + rest;
	}

	/** Nothing to stop: the stand-in keeps no stream. */
	public static void stopStream(String url) {
	}
}
