/*
 * Tests that RecBufferQueue rebuilds whole MsgPacket frames from byte chunks of any size. A frame
 * split over several put calls comes out of pop only after its last byte arrives. Several frames
 * in one chunk come out one per pop, and a trailing partial frame is held back until the rest of
 * it is put.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

public class RecBufferQueueTest {

	/**
	 * Builds a complete frame with the given type and body, so a test can compare it byte for byte
	 * with what pop returns.
	 */
	private static byte[] packet(int type, String body) {
		MsgPacket mp = new MsgPacket((short) type);
		mp.setBody(body);
		return mp.array();
	}

	@Test
	public void packetSplitAcrossReadsComesOutWhole() {
		RecBufferQueue queue = new RecBufferQueue(1024 * 1024);
		byte[] p = packet(608, "{\"State\":\"1\"}");
		queue.put(Arrays.copyOfRange(p, 0, 5), 5);
		assertNull(queue.pop());
		queue.put(Arrays.copyOfRange(p, 5, 12), 7);
		assertNull(queue.pop());
		queue.put(Arrays.copyOfRange(p, 12, p.length), p.length - 12);
		assertArrayEquals(p, queue.pop());
		assertNull(queue.pop());
	}

	@Test
	public void twoPacketsInOneReadComeOutSeparately() {
		RecBufferQueue queue = new RecBufferQueue(1024 * 1024);
		byte[] a = packet(18, "{\"State\":\"1\"}");
		byte[] b = packet(20, "");
		byte[] c = packet(293, "{\"Key\":\"1\"}");
		// Three bytes short of all three frames, so the chunk ends partway through c.
		byte[] all = new byte[a.length + b.length + c.length - 3];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		System.arraycopy(c, 0, all, a.length + b.length, c.length - 3);
		queue.put(all, all.length);
		assertArrayEquals(a, queue.pop());
		assertArrayEquals(b, queue.pop());
		assertNull(queue.pop());
		queue.put(Arrays.copyOfRange(c, c.length - 3, c.length), 3);
		assertArrayEquals(c, queue.pop());
	}
}
