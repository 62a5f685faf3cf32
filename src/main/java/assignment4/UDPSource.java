/*
 * Sends CSV lines from a shared DataBeanV5 as UDP datagrams, five lines per datagram, until the
 * elapsed value from Util.getMinfromMillis reaches transTime. A busy sleep after each send paces
 * the rate, and per-minute datagram counts are logged and added to totalLineCount, which the
 * caller reads after the thread ends.
 */
package assignment4;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class UDPSource implements Runnable{

	String IPaddress;
	int portNumber;
	long tmpSleepTime;
	int transTime;
	/**
	 * Counts datagrams in the current minute; reset at each minute change.
	 */
	long packetCount = 0;
	int minute=0;
	long totalLineCount=0;
	DataBeanV5 dataBeanV5;
	int rateTransfer;

	public UDPSource(String IPaddress, int portNumber, long tmpSleepTime, int transTime, DataBeanV5 dataBeanV5,int rateTransfer){
		this.IPaddress=IPaddress;
		this.portNumber=portNumber;
		this.tmpSleepTime = tmpSleepTime;
		this.transTime = transTime;
		this.dataBeanV5=dataBeanV5;
		this.rateTransfer=rateTransfer;
	}

	@Override
	public void run() {

		String packetContent = null;
		byte[] csvUDPContent;
		DatagramSocket clientSocket =null;
		try{			
			clientSocket = new DatagramSocket();
			InetAddress IPAddress = InetAddress.getByName(IPaddress);

			long startTime = Util.getMinfromMillis(System.currentTimeMillis());
			long endTime = Util.getMinfromMillis(System.currentTimeMillis());
			// Only the first datagram begins with getCSV output; later ones start empty.
			packetContent = dataBeanV5.getCSV();
			while((endTime-startTime) < this.transTime)
			{
				// Each packet carries five CSV lines; pattern-match lines are sent at the 15th and 30th rate interval
				for (int i=0;i<5;i++){
					// Integer division: with rate 10000, datagrams 150000–159999 and 300000–309999
					// of a minute carry pattern lines; a rate of 0 throws ArithmeticException,
					// ending the run.
					if(packetCount/rateTransfer ==15 || packetCount/rateTransfer ==30){
						packetContent+=dataBeanV5.getPatternMacthCSV();
					}
					else{
						packetContent+=dataBeanV5.getNewCSV();
					}
				}
				csvUDPContent = packetContent.getBytes();
				DatagramPacket packetUDP = new DatagramPacket(csvUDPContent, csvUDPContent.length, IPAddress, portNumber);
				clientSocket.send(packetUDP);
				
				packetContent = "";
				packetCount++;
				
				endTime = Util.getMinfromMillis(System.currentTimeMillis());
				if((endTime-startTime)!=minute){
					minute =(int)(endTime-startTime);
					System.out.println("Number of lines sent in "+minute+" minute is "+packetCount*5);
					// The loop ends only just after a minute change, so the last minute's lines are
					// added here too.
					totalLineCount+=packetCount*5;
					packetCount=0;
				}
				Util.busySleep(this.tmpSleepTime);

			}

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (clientSocket!=null){
				clientSocket.close();				
			}
		}

	}

	/**
	 * Not synchronized; read it only after the thread has finished.
	 */
	public long getTotalLineCount() {
		return totalLineCount;
	}
}
