/*
 * Swaps System.out for an in-memory buffer during a test and restores it after, so printed
 * renderer calls can be read back. lines() re-splits the whole buffer on each call and keeps only
 * prefixed lines, with the prefix removed; clear() empties the buffer and count() tallies exact
 * matches among those lines.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * Captures, while a test runs, the lines that the renderer stand-in prints: one a native call,
 * its name and its arguments.
 */
public final class RendererLines extends ExternalResource
{
	private static final String PREFIX = "jof_native: ";
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	private PrintStream original;

	@Override
	protected void before()
	{
		original = System.out;
		System.setOut(new PrintStream(captured, true));
	}

	@Override
	protected void after()
	{
		System.setOut(original);
	}

	public List<String> lines()
	{
		List<String> lines = new ArrayList<>();
		for (String line : captured.toString().split("\n"))
			if (line.startsWith(PREFIX))
				lines.add(line.substring(PREFIX.length()));
		return lines;
	}

	public void clear()
	{
		captured.reset();
	}

	public int count(String line)
	{
		int count = 0;
		for (String each : lines())
			if (each.equals(line))
				count++;
		return count;
	}
}
