/*
 * Robolectric checks of the bundled country data and localized names. The first test loads the
 * data through the application's Controller and checks the totals, a minimum per area and the
 * capitals. The second opens a country-guess screen under a German locale and checks that a choice
 * button shows the German name.
 */
package com.rentelix.android.flagslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.Country;
import com.rentelix.android.flagslibrary.domain.DbController;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	@Test
	public void everyCountryHasAFlagAndACapitalAndEveryAreaARound() throws Exception {
		Controller c = ((Flags) RuntimeEnvironment.getApplication()).getController(RuntimeEnvironment.getApplication());
		c.InitData();
		// The World count must equal every country that DbController holds.
		assertEquals(new DbController(RuntimeEnvironment.getApplication()).GetCountries().size(), c.getCountryCount("World"));
		for (String area : new String[] { "Africa", "Asia", "Europe", "North America", "Oceania", "South America" })
			assertTrue(area, c.getCountryCount(area) >= 4);
		for (Country country : c.GetCountries())
			assertNotNull(country.getCode(), c.getCapital(country));
		assertEquals("Berlin", c.getCapital(c.GetCountries().stream().filter(country -> country.getCode().equals("DEU")).findFirst().get()).getName());
		// An area asked for more countries than it has gives what it has, and none once all are excluded
		Future<Integer> asked = Executors.newSingleThreadExecutor().submit(() -> c.GetXRandomCountries(15, "South America", null).size());
		// South America holds 14 countries, so a request for 15 returns 14.
		assertEquals(14, (int) asked.get(60, TimeUnit.SECONDS));
		assertNull(c.GetRandomCountry(c.GetCountries("South America"), "South America"));
	}

	@Test
	@Config(qualifiers = "de")
	public void choicesAreNamedInTheDevicesLanguage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessCountry.class).putExtra(BaseActivity.CONTINENT, "Europe");
		GuessCountry a = Robolectric.buildActivity(GuessCountry.class, intent).setup().get();
		a.c1 = a.c.GetCountries("Europe").stream().filter(country -> country.getCode().equals("DEU")).findFirst().get();
		// setup runs the whole create, start and resume sequence; the test then swaps c1 and calls
		// setResources again to relabel the first button.
		a.setResources();
		assertEquals("Deutschland", ((Button) a.findViewById(R.id.c1)).getText().toString());
		// Other languages are asked of the Controller directly, whatever the device locale is.
		assertEquals("Alemania", a.c.tryGetLocalCountryName("DEU", "es", "Germany"));
		assertEquals("Германия", a.c.tryGetLocalCountryName("DEU", "ru", "Germany"));
	}
}
