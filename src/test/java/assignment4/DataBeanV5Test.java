/*
 * Checks that a plain record and a pattern record each split into as many fields as the header
 * names, that their dOctets add up to getTotaldOctets, and that only getPatternMacthCSV starts
 * with the fixed address pair.
 */
package assignment4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DataBeanV5Test
{
	@Test
	void recordsHaveHeaderFieldsAndSumToTotaldOctets()
	{
		DataBeanV5 dataBeanV5 = new DataBeanV5();
		List<String> header = List.of(dataBeanV5.getCSV().trim().split(","));
		long sum = 0;
		for (String record : new String[]{dataBeanV5.getNewCSV(), dataBeanV5.getPatternMacthCSV()}){
			assertTrue(record.endsWith("\n"));
			String[] fields = record.trim().split(",");
			assertEquals(header.size(), fields.length);
			// The dOctets column is found by header name, so this keeps working if the header
			// order changes.
			sum += Long.parseLong(fields[header.indexOf("dOctets")]);
		}
		assertEquals(sum, dataBeanV5.getTotaldOctets());
	}

	@Test
	void onlyPatternRecordsCarryThePattern()
	{
		DataBeanV5 dataBeanV5 = new DataBeanV5();
		assertTrue(dataBeanV5.getPatternMacthCSV().startsWith("10.0.0.1,10.0.0.2,"));
		for (int i=0;i<1000;i++){
			assertFalse(dataBeanV5.getNewCSV().startsWith("10.0.0.1,10.0.0.2,"));
		}
	}
}
