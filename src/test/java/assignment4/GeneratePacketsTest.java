/*
 * Runs GeneratePackets.main on its own thread against a loopback UDP listener and collects
 * datagrams until the sender thread ends. It then checks the header, the send count against the
 * rate, where pattern records fall, and the totals printed to stdout. A second test runs the class
 * in a child JVM and checks exit status 1 and the messages for --help and for a missing
 * destination.
 */
package assignment4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GeneratePacketsTest
{
	@Test
	void sendsPacedFlowRecordsAndReportsTotals() throws Exception
	{
		int rate = 10;
		List<String> datagrams = new ArrayList<String>();
		double seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Port 0 lets the system pick a free port, which is then passed as --destPortNumber.
		try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress())){
			String[] args = {"--destIPaddress", "127.0.0.1", "--destPortNumber", ""+listener.getLocalPort(),
					"--transmissionTime", "1", "--transmissionRate", ""+rate};
			// Runnable cannot throw checked exceptions, so they are wrapped in RuntimeException.
			Thread generator = new Thread(() -> {
				try{
					GeneratePackets.main(args);
				}catch(Exception e){
					throw new RuntimeException(e);
				}
			});
			// start with at least 35 s of the minute left, so its 15th and 30th rate intervals are sent
			while(System.currentTimeMillis()%60000 > 25000) Thread.sleep(100);
			// stdout is swapped only after the wait, just before start, so out catches the report;
			// the finally puts it back even when an assertion fails.
			System.setOut(new PrintStream(out, true));
			long start = System.currentTimeMillis();
			long startMinute = start/60000;
			generator.start();
			// With a one second timeout, the loop stops after a timeout once the generator thread
			// is dead, and otherwise keeps waiting.
			listener.setSoTimeout(1000);
			byte[] buffer = new byte[65536];
			while(true){
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try{
					listener.receive(packet);
				}catch(SocketTimeoutException e){
					if (!generator.isAlive()) break;
					continue;
				}
				// The buffer is reused for every packet, so only getLength bytes of this datagram
				// are copied.
				datagrams.add(new String(packet.getData(), 0, packet.getLength()));
			}
			// the run ends when the clock's minute turns
			assertTrue(System.currentTimeMillis()/60000 > startMinute);
			seconds = (System.currentTimeMillis()-start)/1000.0;
		}finally{
			System.setOut(stdout);
		}
		String header = new DataBeanV5().getCSV();
		assertTrue(datagrams.get(0).startsWith(header));
		// busySleep paces the sender at the rate
		assertTrue(datagrams.size() > 31*rate && datagrams.size() <= rate*(seconds+1), datagrams.size()+" datagrams in "+seconds+" s");
		long records = 0, dOctets = 0;
		for (int i=0;i<datagrams.size();i++){
			// Removing the header lets the first datagram, which starts with it, split into the
			// same five record lines as the rest.
			String[] lines = datagrams.get(i).replace(header, "").split("\n");
			assertEquals(5, lines.length);
			// i/rate is the one-second interval of datagram i; with rate 10, datagrams 150 to 159
			// and 300 to 309 must carry the pattern.
			boolean pattern = i/rate == 15 || i/rate == 30;
			for (String line : lines){
				assertEquals(pattern, line.startsWith("10.0.0.1,10.0.0.2,"), "datagram "+i);
				// Field 6 is dOctets in header order.
				dOctets += Long.parseLong(line.split(",")[6]);
				records++;
			}
		}
		String report = out.toString();
		// The run ends within one minute, so the count for that minute equals the overall total.
		assertTrue(report.contains("Number of lines sent in 1 minute is "+records), report);
		assertTrue(report.contains("Total number of lines of data sent "+records), report);
		assertTrue(report.contains("Total sum of dOctets is "+dOctets), report);
	}

	@Test
	void helpAndMissingDestinationExitWithStatusOne() throws Exception
	{
		assertTrue(runExpectingExitOne("--help").contains("usage: Data Generator Help Options"));
		assertTrue(runExpectingExitOne("--destPortNumber", "9876").contains("No Destination IP address passed"));
	}

	private static String runExpectingExitOne(String... args) throws Exception
	{
		// A child process with the same java binary and classpath runs the class, because the run
		// is expected to end its process with status 1.
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "assignment4.GeneratePackets"));
		command.addAll(List.of(args));
		// Merging stderr into stdout lets the checks find the message on either stream.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(1, process.waitFor(), output);
		return output;
	}
}
