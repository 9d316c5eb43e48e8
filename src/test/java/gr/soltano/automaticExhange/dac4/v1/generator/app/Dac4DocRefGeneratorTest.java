/*
 * Checks Dac4DocRefGenerator.generateRefId against a regex for each kind and against the inputs
 * that give null. The method builds an id from a kind number, a VAT number, a year and a country.
 */
package gr.soltano.automaticExhange.dac4.v1.generator.app;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Dac4DocRefGeneratorTest {
	/**
	 * Lower-case hex in the 8-4-4-4-12 grouping, which is spliced into each expected regex.
	 */
	private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
	private final Dac4DocRefGenerator generator = new Dac4DocRefGenerator();

	private static void assertShape(String regex, String id) {
		// A null id fails here instead of throwing.
		assertTrue(id, id != null && id.matches(regex));
	}

	@Test
	public void eachKindHasItsShape() {
		// Kind 1 trims the VAT number and puts GR before it.
		assertShape("GR2025-GR123456789" + UUID, generator.generateRefId(1, " 123456789 ", "2025", null));
		assertShape("GR2025-123456789RE" + UUID, generator.generateRefId(2, "123456789", "2025", null));
		assertShape("GR2025-123456789CBC" + UUID + "DE", generator.generateRefId(3, "123456789", "2025", " DE"));
		assertShape("GR2025-123456789AI" + UUID + "DE", generator.generateRefId(4, "123456789", "2025", "DE"));
		assertShape("GR2025-123456789AI" + UUID, generator.generateRefId(4, "123456789", "2025", null));
		// The random UUID part makes two calls with equal input differ.
		assertNotEquals(generator.generateRefId(2, "123456789", "2025", null), generator.generateRefId(2, "123456789", "2025", null));
	}

	@Test
	public void badInputGivesNull() {
		assertNull(generator.generateRefId(1, null, "2025", null));
		assertNull(generator.generateRefId(2, "123456789", null, null));
		// Kind 3 needs a country, while kind 4 does not.
		assertNull(generator.generateRefId(3, "123456789", "2025", null));
		assertNull(generator.generateRefId(5, "123456789", "2025", "DE"));
	}
}
