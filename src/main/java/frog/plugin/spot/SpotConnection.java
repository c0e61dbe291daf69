package frog.plugin.spot;

import com.sun.spot.io.j2me.radiogram.Radiogram;
import com.sun.spot.io.j2me.radiogram.RadiogramConnection;
import com.sun.spot.io.j2me.radiostream.RadiostreamConnection;
import com.sun.spot.peripheral.NoRouteException;
import com.sun.spot.peripheral.TimeoutException;

import frog.Accel3D;
import frog.Log;
import frog.plugin.Device;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.io.Connector;

/**
 * Defines a connection between the Java code and a SPOT. An open SpotConnection
 * means that it is confirmed that the SPOT will have two open threads for
 * communication: one thread will constantly be putting together messages to
 * send, then sending them through RadioGrams down the line.
 */
public class SpotConnection
	implements Frog_Spot_Constants
{
	private class RXThread extends Thread {
		public RXThread() {super("SPOT RXThread://"+address+":"+rxPort);}
		
		public void run() {
			byte msg = 0;
			short order = 0;
			double x = 0, y = 0, z = 0;
			Accel3D a3d = null;
			int timeouts = 0;
			int errors = 0;
			long lastResend = 0;

			while (connected) {
				try {
					msg = in.readByte();
					timeouts = 0;

					switch (msg) {
						case -4:	// acceleration sample
							// the point is always read; if received index = expected index, then add it
							// otherwise, if we haven't recently rerequested, then rerequest
							short got = in.readShort();
							x = (double) (in.readInt()) / 100000000;
							y = (double) (in.readInt()) / 100000000;
							z = (double) (in.readInt()) / 100000000;
							if (order == got) {
								a3d = new Accel3D(x, y, z);
								device.notifyAcceleration(a3d);
								order++;
							} else if (System.currentTimeMillis() - lastResend > 3000) {
								send(new Message((byte) -9, order));
								lastResend = System.currentTimeMillis();
							}
							break;
						case -8:	// error
							// let the device know that this is a false positive
							Log.out(SpotPlugin.getInstance(), toString()+" Received an ERROR message from the SPOT");
							device.notifyGestureEnd(false);
							order = 0;
							break;
						case -5:	// gesture complete
							device.notifyGestureEnd(true);
							order = 0;
							break;
						case -7:	// the SPOT closed the connection
							badClose();
							break;
						default:
					}
					
					errors = 0;
				} 
				/* catch TimeoutException.
				 * - Increment and check to see if there have been too many timeouts.
				 *   If there have been too many, close the connection -- otherwise,
				 *   send a ping to the SPOT. If the SPOT responds, then we're OK
				 * - Also warn the user just before the last allowed timeout
				 */
				catch (TimeoutException e) {
					if (timeouts == 3)
						Log.out(SpotPlugin.getInstance(),
							SpotConnection.this.toString() + " is about " +
							"to time out. Move closer or check the " +
							"SPOT's battery." );
					if (++timeouts >= 4) {
						Log.out(SpotPlugin.getInstance(),
								"Too many timeouts in " + getName());
						badClose();
						return;
					}
					send(new Message((byte) -3));
				} 
				catch (IOException e) {
					System.err.println(getName() + ": " + e);
					if (++errors >= 5) {
						Log.out(SpotPlugin.getInstance(),
								"Too many errors in " + getName());
						badClose();
						return;
					}
				}
				catch (Throwable t)
				{
					System.err.println(getName() + " still running but " +
					"encountered this error:");
					t.printStackTrace();
				}
			}
		}
	}

	private class TXThread extends Thread {
		private final LinkedBlockingQueue<Message> txQueue;

		public TXThread() {
			super("SPOT TXThread://"+address+":"+txPort);
			txQueue = new LinkedBlockingQueue<Message>();
			setPriority(Thread.NORM_PRIORITY+1);
		}

		public void run() {
			Message msg = null;

			while (connected) {
				/* Wait for data to become available, then grab it */
				try {
					msg = txQueue.take();
					if (msg == null)
						continue;

					tx.reset();

					switch(msg.type) {
						/* Messages without parameters */
						case -8:
						case -7:
						case -3:
						case -2:
							tx.writeByte(msg.type);
							break;
						case -11:	// sample rate
							tx.writeByte(-11);
							tx.writeShort(msg.order);
							break;
						case -9:	// resend request
							tx.writeByte(-9);
							tx.writeShort(msg.order);
							break;
						case -1:	// add filter, with its index and parameters
							tx.writeByte(msg.type);
							tx.writeByte(msg.index);
							tx.writeUTF(msg.utf);
							break;
						default:
							// msg.type wasn't defined, so ignore it!
							continue;
					}

					// now send the message
					txConn.send(tx);
					// the goodbye is the last message
					if (msg.type == -7)
						return;
				}
				catch (InterruptedException e) {}
				catch (NoRouteException e) {
					Log.out(SpotPlugin.getInstance(), getName() + ": " + e +
							" The SPOT to send to didn't exist!");
				}
				catch (IOException e) {
					Log.out(SpotPlugin.getInstance(), getName() + ": " + e);
				} 
				catch (NullPointerException npe) {
					return;
				}
				finally {
					Thread.yield();
				}
			}
		}
	}

	/* Default UID, port Strings */
	private final String address;
	private final short rxPort, txPort;

	private final Device device;
	
	/* Streams and Connections */
	private final RadiostreamConnection rxConn;
	private final DataInputStream in;

	private final RadiogramConnection txConn;
	private final Radiogram tx;

	/* TX and RX Threads */
	private final TXThread txThread;
	private final RXThread rxThread;
	
	private int sampleRate = 100;
	
	private volatile boolean connected = true;

	/* Filters */
	final Vector<String> activeFilters = new Vector<String>();

	/**
	 * Defines a connection to a SPOT. The SPOT must already be discovered and
	 * active inside the Plugin.
	 * 
	 * The RXThread and the TXThread that carry the (very rudimentary) protocol
	 * between the Java code and the SPOT are started here.
	 * 
	 * @param address The address of the SPOT
	 * @param txPort The port on which this code transmits
	 * @param rxPort The port on which this code receives
	 * @throws IOException 
	 */
	public SpotConnection(String address, short txPort, short rxPort, Device device)
	throws IOException
	{
		this.address = address;
		this.txPort = txPort;
		this.rxPort = rxPort;
		this.device = device;
		
		/* Now make the RadioGram/RadioStream Connections! */
		try {
			txConn = (RadiogramConnection) Connector.open("radiogram://"
					+ address + ":" + txPort);
			rxConn =
					(RadiostreamConnection) Connector.open("radiostream://"
					+ address + ":" + rxPort);
		}
		catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("SpotConnection cannot be " +
					"created. A duplicate connection has already been made!" + e);
		}

		txConn.setMaxBroadcastHops(1);	// we don't want the SPOT going beyond the basestation
		rxConn.setTimeout(4000);	// the longest time to wait for something 

		try {
			in = rxConn.openDataInputStream();
			tx = (Radiogram) txConn.newDatagram(txConn.getMaximumLength());
		}
		catch (IOException e) {
			System.err.println("Failed to make a DataInputStream: " + e);
			if (rxConn != null)
				rxConn.close();
			if (txConn != null)
				txConn.close();
			throw e;
		}

		txThread = new TXThread();
		txThread.start();

		rxThread = new RXThread();
		rxThread.start();

	}
	/**
	 * Encapsulation of what needs to be done during a bad close. In summary,
	 * we close the input stream, RadiostreamConnection and RadiogramConnection,
	 * stop the threads and tell the device that it was disconnected. The rxPort
	 * and txPort are then added back to the availPorts hashset, and we remove
	 * ourselves from the plugin's connections.
	 */
	private void badClose() {
		System.err.println("Bad Closing " + toString());
			
		try {
			in.close();
			rxConn.close();
			txConn.close();
		}
		catch (IOException e) {}
			
		connected = false;
		txThread.interrupt();
		
		device.notifyDisconnect();
		System.err.println("Bad Close Complete");
		
		SpotPlugin.availPorts.add(new Short(rxPort));
		SpotPlugin.availPorts.add(new Short(txPort));
		
		SpotPlugin.connections.remove(this.address);
	}

	/**
	 * Sends a goodbye message to the SPOT, then closes the connection
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		send(new Message((byte) -7));
		// the sender thread ends once the goodbye is sent
		try {
			txThread.join(1000);
		} catch (InterruptedException e) {}
		connected = false;
		txThread.interrupt();
		in.close();
		rxConn.close();
		txConn.close();
		
		SpotPlugin.availPorts.add(new Short(rxPort));
		SpotPlugin.availPorts.add(new Short(txPort));
		
		SpotPlugin.connections.remove(this.address);
	}
	
	/**
	 * Gets the SPOT's sample rate. Since the setter will send a job down to the
	 * SPOT, the sampling rate should always be accurate.
	 * 
	 * @return This SPOT's sampling rate.
	 */
	public int getSampleRate() { return sampleRate; }

	/**
	 * Posts a Message to the Message Queue, detailed by the parameters supplied
	 * to the function. Once this method completes, the SPOT basestation sends
	 * the message to the SPOT and interprets the instructions once the message
	 * arrives.
	 * 
	 * @param msg
	 */
	public void send(Message msg) {
		try {
			if (msg != null)
				txThread.txQueue.put(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void setSampleRate(int rate) throws IOException {
		if (rate <= 0)
			throw new IOException("Invalid sample rate (too small)");
		else if (rate > 1000)
			throw new IOException("Invalid sample rate (too big)");
		send(new Message((byte) -11, (short)rate));
		sampleRate = rate;	// rate updated
	}

	public String toString() {
		return "SpotConnection://" + address + ":" + txPort + "|" + rxPort;
	}

}
