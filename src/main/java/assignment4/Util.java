package assignment4;

/**
 * Pacing and minute clock used by GeneratePackets and UDPSource.
 */
public class Util
{
	/**
	 * @param rate --> sends per second
	 * @return pause between two sends in nanoseconds
	 */
	public static long getBusySleepTime(int rate)
	{
		// A rate of 0 throws ArithmeticException, and a rate above 1000000000 gives 0. For
		// example, 20000 gives 50000.
		return 1000000000L/rate;
	}

	/**
	 * Spins on System.nanoTime, since Thread.sleep cannot keep pauses of a few microseconds.
	 * @param nanos --> time to wait in nanoseconds
	 */
	public static void busySleep(long nanos)
	{
		long start = System.nanoTime();
		while(System.nanoTime()-start < nanos);
	}

	/**
	 * @param millis --> a System.currentTimeMillis() value
	 * @return whole minutes in millis
	 */
	public static long getMinfromMillis(long millis)
	{
		// Integer division floors, so 59999 gives 0.
		return millis/60000;
	}
}
