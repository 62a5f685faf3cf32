/*
 * Checks Util's pacing and minute helpers with fixed numbers.
 */
package assignment4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilTest
{
	@Test
	void getBusySleepTimeIsNanosecondsBetweenSends()
	{
		// At 20000 sends per second, 1000000000/20000 = 50000 ns between sends.
		assertEquals(50000, Util.getBusySleepTime(20000));
	}

	@Test
	void getMinfromMillisCountsWholeMinutes()
	{
		assertEquals(0, Util.getMinfromMillis(59999));
		// 59999 ms falls short of a minute and 60000 ms is exactly one.
		assertEquals(1, Util.getMinfromMillis(60000));
	}

	@Test
	void busySleepReturnsNoSoonerThanAsked()
	{
		long start = System.nanoTime();
		Util.busySleep(20000000);
		// Only a lower bound is checked, since the spin can overrun.
		assertTrue(System.nanoTime()-start >= 20000000);
	}
}
