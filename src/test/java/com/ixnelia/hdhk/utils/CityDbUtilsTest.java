/*
 * Checks CityDbUtils region lookups under Robolectric against the app's bundled data. A name
 * lookup only matches at the level that the flag selects, and the city and area lists are fetched
 * by the parent's numeric code.
 */
package com.ixnelia.hdhk.utils;

import com.ixnelia.hdhk.AppHost;
import com.ixnelia.hdhk.hairdressing.bean.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CityDbUtilsTest {

	@Test
	public void provinceCityAndAreaLookUps() {
		// Runs before getInstanse is called, so the app host is prepared before the database
		// helper is created.
		AppHost.preparePhone(RuntimeEnvironment.getApplication());
		CityDbUtils db = CityDbUtils.getInstanse(RuntimeEnvironment.getApplication());

		assertEquals(350000, db.getModel("福建省", CityDbUtils.FLAG_PROVINCE).getCode());
		assertEquals(350200, db.getModel("厦门市", CityDbUtils.FLAG_CITY).getCode());
		assertNull(db.getModel("厦门市", CityDbUtils.FLAG_PROVINCE));

		// With true, the list starts with a "不限" entry, as the next assertion shows, and the size
		// of 10 includes that entry.
		List<Model> cities = db.getCity(350000, true);
		assertEquals("不限", cities.get(0).getName());
		assertEquals(10, cities.size());
		assertEquals("思明区", db.getArea(350200, false).get(0).getName());
	}
}
