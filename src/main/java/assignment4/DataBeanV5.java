package assignment4;

import java.util.Random;

/**
 * Makes NetFlow version 5 flow records as CSV lines and keeps the sum of their dOctets.
 */
public class DataBeanV5
{
	private Random random = new Random();
	private long totaldOctets = 0;

	/**
	 * @return header line naming the NetFlow v5 record fields, pad fields left out
	 */
	public String getCSV()
	{
		return "srcaddr,dstaddr,nexthop,input,output,dPkts,dOctets,First,Last,srcport,dstport,tcp_flags,prot,tos,src_as,dst_as,src_mask,dst_mask\n";
	}

	/**
	 * @return a record with every field drawn at random within its range
	 */
	public String getNewCSV()
	{
		// Masking with 0xFFFFFFFFL reads the signed int as unsigned 32-bit, 0 to 4294967295; for
		// example -1 becomes 4294967295.
		long dOctets = random.nextInt() & 0xFFFFFFFFL;
		// One record adds less than 2^32, so the long total only overflows after about 2^31
		// records.
		totaldOctets+=dOctets;
		return getIPaddress()+","+getIPaddress()+","+getIPaddress()+","+random.nextInt(65536)+","+random.nextInt(65536)+","
				+(random.nextInt() & 0xFFFFFFFFL)+","+dOctets+","+(random.nextInt() & 0xFFFFFFFFL)+","+(random.nextInt() & 0xFFFFFFFFL)+","
				+random.nextInt(65536)+","+random.nextInt(65536)+","+random.nextInt(256)+","+random.nextInt(256)+","+random.nextInt(256)+","
				+random.nextInt(65536)+","+random.nextInt(65536)+","+random.nextInt(33)+","+random.nextInt(33)+"\n";
	}

	/**
	 * @return a record from getNewCSV with srcaddr 10.0.0.1 and dstaddr 10.0.0.2, a pair that
	 * getNewCSV never draws since its octets are 1 to 254
	 */
	public String getPatternMacthCSV()
	{
		// The limit 3 keeps everything after the second comma as one piece, so the other 16 fields
		// and the newline survive. This still adds to totaldOctets.
		return "10.0.0.1,10.0.0.2,"+getNewCSV().split(",",3)[2];
	}

	public long getTotaldOctets()
	{
		return totaldOctets;
	}

	private String getIPaddress()
	{
		// Each octet is 1 to 254, so 0 and 255 never appear.
		return (random.nextInt(254)+1)+"."+(random.nextInt(254)+1)+"."+(random.nextInt(254)+1)+"."+(random.nextInt(254)+1);
	}
}
