package org.cytato.portlets.admin.resourcemanagement.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** QueryTest.main as the README runs it: the query, then one Resource per ViewManager document with a View in /cytato/devNext. */
public class QueryTestTest {

	@Test
	public void printsTheQueryThenTheViewManagersOfTheScope() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			QueryTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text.startsWith("declare namespace gc"));
		String results = text.substring(text.indexOf('\n') + 1);
		assertEquals(1, results.split("<Resource>", -1).length - 1);
		assertTrue(results.contains("<Type>WSResource</Type>"));
	}
}
