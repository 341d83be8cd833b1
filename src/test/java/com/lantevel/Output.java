/*
 * Captures everything a call prints to System.out by swapping in a byte buffer and restoring the
 * real stream in a finally block even when the call throws; on a throw the captured text is lost,
 * and it is decoded with the platform charset.
 */
package com.lantevel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a call and returns what it printed to System.out.
 */
public class Output {

	public interface Call {
		void run() throws Exception;
	}

	public static String of(Call call) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			call.run();
		} finally {
			System.setOut(original);
		}
		return printed.toString();
	}
}
