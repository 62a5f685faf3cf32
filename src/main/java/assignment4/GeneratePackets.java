/*
 * Reads command-line options for a UDP data generator, starts one UDPSource thread with the chosen
 * destination, duration, rate and a shared DataBeanV5, waits for it, then prints the source's line
 * total and the bean's dOctets sum. Help is handled first, then a missing destination stops the
 * program, and port, duration and rate fall back to defaults.
 */
package assignment4;

import java.util.concurrent.PriorityBlockingQueue;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class GeneratePackets
{
	/**
	 * Starting capacity for the PriorityBlockingQueue built in main; that queue is unbounded and
	 * grows past this if needed.
	 */
	public static final int initialCapacity = 100000;

	/**
	 * @param args --> command-line options (destination IP address, port number, transmission time and rate)
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception
	{
		System.out.println("Running data generator!");
		
		// CLI Option
		Option helpOption = org.apache.commons.cli.Option.builder("h").
				longOpt("help").required(false)
				.desc("shows this message")
				.build();
		Option destinationIP = org.apache.commons.cli.Option.builder("destinationIPaddress").longOpt("destIPaddress")
				.numberOfArgs(1).required(false).type(String.class).desc("Destination IP address")
				.build();
		// Typed as Number, so the parsed value is a Long or Double; the code below converts it
		// back to text for Integer.parseInt, so a value such as 2.5 throws NumberFormatException
		// out of main.
		Option destinationPort = org.apache.commons.cli.Option.builder("destinationPortNumber").longOpt("destPortNumber").
				numberOfArgs(1).required(false).type(Number.class).desc("Destination Port Number")
				.build();
		
		Option transmissionTime = org.apache.commons.cli.Option.builder("transmissionTime").longOpt("transmissionTime").
				numberOfArgs(1).required(false).type(Number.class).desc("Duration of Time to send data in minutes")
				.build();
		
		Option transmissionRate= org.apache.commons.cli.Option.builder("RateOfTransmission").longOpt("transmissionRate").
				numberOfArgs(1).required(false).type(Number.class).desc("Rate of transmission ")
				.build();
		
		Options options = new Options();
		options.addOption(helpOption);
		options.addOption(destinationIP);
		options.addOption(destinationPort);
		options.addOption(transmissionTime);
		options.addOption(transmissionRate);
		
		// Default Parameters
		String destIP ="127.0.0.1";
		int portNumber=9876;
		int tranmissionTime=10;
		int rateOfTranmission = 10000;
		
		// Intialize Command Line Parser
		CommandLineParser parser = new DefaultParser();
		// An unknown option or missing argument makes parse throw ParseException, which leaves
		// main before any packet is sent.
		CommandLine cmdLine = parser.parse(options, args);
		
		//TODO Processing CLI
		if (cmdLine.hasOption("help")){
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("Data Generator Help Options", options);
			// Exit Program
			System.exit(1);
		}
		
		//Destination IP Address
		if (cmdLine.hasOption("destIPaddress")){
			destIP=cmdLine.getParsedOptionValue("destIPaddress").toString();
			System.out.println("Destionation IP address is "+destIP);
		}
		else{
			System.err.println("No Destination IP address passed. Cannot continue execution");			
			System.exit(1);
		}
		
		// Destination Port Number
		if (cmdLine.hasOption("destPortNumber")){
			portNumber=Integer.parseInt(cmdLine.getParsedOptionValue("destPortNumber").toString());
			System.out.println("Destionation Port Number is "+portNumber);
		}
		else{
			System.out.println("No port Number Passed, continuing with default port number - "+portNumber);			
		}
		
		// Duration of Transmission
		if (cmdLine.hasOption("transmissionTime")){
			tranmissionTime=Integer.parseInt(cmdLine.getParsedOptionValue("transmissionTime").toString());
			System.out.println("Duration of transmission is  "+tranmissionTime);
		}
		else{
			System.out.println("No transmissionTime Passed, continuing with default transmissionTime - "+tranmissionTime+" minutes");			
		}
		
		// Rate Of Transmission
		if (cmdLine.hasOption("transmissionRate")){
			rateOfTranmission=Integer.parseInt(cmdLine.getParsedOptionValue("transmissionRate").toString());
			System.out.println("Rate of transmission is  "+rateOfTranmission);
		}
		else{
			System.out.println("No transmissionRate Passed, continuing with default transmissionRate - "+rateOfTranmission+" packets per second");			
		}
				
		/**
		 * TODO Limit the initial capacity of the packetQueue
		 */
		PriorityBlockingQueue<String> packetQueue = new PriorityBlockingQueue<String>(initialCapacity);
		// The bean is shared with the source thread and read here only after that thread is
		// joined.
		DataBeanV5 dataBeanV5 = new DataBeanV5();
		
		// Only one source thread is started below, so the delay is computed for the requested rate.
		int numberProducerThreads = 1;
		// With the default rate the argument is 10000 × 1 = 10000; the result is the delay
		// UDPSource waits after each datagram.
		long tmpSleepTime = Util.getBusySleepTime(rateOfTranmission*numberProducerThreads);
		
		// The rate is passed as well as the delay because UDPSource divides its datagram count by
		// it to choose pattern-match lines.
		UDPSource udpSource = new UDPSource(destIP,portNumber,tmpSleepTime,tranmissionTime,dataBeanV5,rateOfTranmission);
		
		Thread udpSourceThread = new Thread(udpSource);		
		udpSourceThread.start();
		
		try{
			// join waits for run to return and makes that thread's writes visible here before the
			// totals are printed.
			udpSourceThread.join();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		System.out.println("Total number of lines of data sent "+udpSource.getTotalLineCount());
		System.out.println("Total sum of dOctets is "+dataBeanV5.getTotaldOctets());
	}

}
