/*
 * Compares each public field of the generated R classes with the same-named field of the
 * hard-coded id classes; a field missing there makes getField throw, which fails the test.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The ids that aapt gives the packaged resources are those that the *Ids classes hard-code.
 */
public class ResourceIdsTest
{
	@Test
	public void generatedIdsAreTheHardCodedOnes() throws Exception
	{
		check(R.xml.class, XmlIds.class);
		check(R.layout.class, LayoutIds.class);
		check(R.string.class, StringIds.class);
		check(R.drawable.class, DrawableIds.class);
		check(R.id.class, ViewIds.class);
	}

	private static void check(Class<?> generated, Class<?> hardCoded) throws Exception
	{
		// Only the generated side is walked, so extra hard-coded fields go unchecked.
		for (Field field : generated.getFields())
			assertEquals(generated.getSimpleName() + "." + field.getName(),
					field.getInt(null), hardCoded.getField(field.getName()).getInt(null));
	}
}
