/*
 * Reads the raw resource appoint_desc through ReadRawTextUtils and checks that its Chinese text
 * comes back intact, so the bytes must be decoded as UTF-8.
 */
package com.ixnelia.hdhk.utils;

import com.ixnelia.hdhk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadRawTextUtilsTest {

	@Test
	public void rawTextIsReadAsUtf8() {
		String text = ReadRawTextUtils.readFile(RuntimeEnvironment.getApplication(), R.raw.appoint_desc);
		assertTrue(text, text.contains("预约"));
	}
}
