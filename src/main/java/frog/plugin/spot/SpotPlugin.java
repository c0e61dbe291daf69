package frog.plugin.spot;

import com.sun.spot.io.j2me.radiogram.Radiogram;
import com.sun.spot.io.j2me.radiogram.RadiogramConnection;
import com.sun.spot.peripheral.TimeoutException;
import com.sun.spot.spotselector.ISpotSelectorUI;
import com.sun.spot.spotselector.SpotInfo;
import com.sun.spot.spotselector.SpotSelector;
import com.sun.spot.spotselector.SpotStateChecker;

import frog.Frog;
import frog.plugin.Device;
import frog.plugin.Plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.swing.JOptionPane;

/**
 * Serves as an abstraction that encapsulates the functionality for two SPOTS to 
 * talk with each other, with one being the Base Station and the other being the 
 * Transition Board' SPOT.
 * 
 * The base station MUST BE PLUGGED IN AND ON IN ORDER FOR 
 * ANYTHING TO WORK IN THIS CLASS.
 */
public class SpotPlugin
implements Plugin, Frog_Spot_Constants
{

	private static final long DISCOVER_TIME = 10000;
	private static final long DISCOVER_INTERVAL = 2000;
	public static final String type = "Sun SPOT";

	private final RadiogramConnection discovery, reply;
	private final Radiogram txPing, rx, tx;
	protected static final Hashtable<String, SpotConnection> connections = 
		new Hashtable<String, SpotConnection>(4);

	private volatile Vector<Device> availDevices = null;

	/*
	 * This is a list of short values, corresponding to all port numbers that
	 * are free for new connections. Each connection takes two of them (one
	 * for receiving, one for transmitting) and gives them back when it closes.
	 */
	protected static final HashSet<Short> availPorts = new HashSet<Short>(220);

	// Gestures to calculate
	public static final String[] availFilters = {
		"Directorial Equivalence", "Idle State"
	};

	private DiscoverThread discoverThread = null;
	
	private static SpotPlugin instance = null;

	public SpotPlugin()
	throws Throwable
	{
		if (instance != null)
			throw new Exception("Cannot instantiate SpotPlugin more than once!");
		System.setProperty("SERIAL_PORT", getBasestation());
		System.setProperty("spot.basestation.sharing", "false");

		for (short i = 34; i <= 254; i++)
			availPorts.add(new Short(i));
		// Set up port 32 for broadcast communication
		this.discovery =
				(RadiogramConnection) Connector.open("radiogram://broadcast:"
						+ 32);

		// Port 33 receives the replies of discovered SPOTs
		this.reply =
				(RadiogramConnection) Connector.open("radiogram://:"
						+ 33);
		reply.setTimeout(500);

		txPing = (Radiogram) discovery.newDatagram(1);
		txPing.writeByte(-6);
		rx = (Radiogram) reply.newDatagram(1);
		tx = (Radiogram) reply.newDatagram(4);
		SpotPlugin.instance = this;

	}
	
	/**
	 * We need to guarantee that only one instance of the SpotPlugin is running at any time
	 * during a given run of Frog. This is an indirect singleton because the Plugin interface
	 * does not support Singleton use well.
	 * 
	 * This method is only for use within the Plugin itself, meaning SpotConnection only.
	 * @return The plugin instance, or null if it could not be created
	 */
	public static SpotPlugin getInstance() {
		try {
			if (instance == null)
				instance = new SpotPlugin();
			return instance;
		} catch (Throwable e) { return null; }
	}

	private String getBasestation()
	throws Exception
	{
		final SpotStateChecker checker = new SpotStateChecker();

		final ISpotSelectorUI ssui = new ISpotSelectorUI() {
			public SpotInfo getUserChoice(SpotInfo[] spots) {
				if (spots != null && spots.length > 0)
					return spots[0];
				return null;
			}

			public void showList(SpotInfo[] spots) {
				for (SpotInfo si : spots)
					System.out.println(si.getId() + " " + si.getPort());
			}

			public void showMessage(String msg) {
				System.out.println(msg);
			}
			
			public void updateBasestationHint(String inPort) {}
		};

		InputStream in = null;

		// First, I assume some user wants to run this on their personal MAC.
		try {
			if (in == null)
				in =
						Runtime.getRuntime().exec(
								Frog.codeBase + File.separator + "bin"
										+ File.separator + "spotfindermac")
						.getErrorStream();
		}
		catch (Exception e) {
			System.err.println("Can't find SPOTs the Mac way...");
			in = null;
		}

		// Second, I assume that someone wants to run this on the Windows lab
		// computers.
		try {
			if (in == null)
				in =
						Runtime.getRuntime().exec(
								Frog.codeBase + File.separator + "bin"
										+ File.separator + "spotfinder.exe")
						.getErrorStream();
		}
		catch (Exception e) {
			System.err.println("Can't find SPOTs the Windows way...");
			in = null;
		}

		try {
			if (in == null)
				in =
						Runtime.getRuntime().exec(
								Frog.codeBase + File.separator + "bin"
										+ File.separator + "spotfinderlinux")
						.getErrorStream();
		}
		catch (Exception e) {
			System.err.println("Cant find SPOTs the Linux way...");
			in = null;
		}

		if (in == null) {
			System.err.println("SPOT Plugin cannot autodetect " +
					"what port your basestation is on.");

			String port =
					JOptionPane.showInputDialog(null,
							"Couldn't autodetect a port for the SPOT to go "
									+ "on. Please input a port.\n\n"
									+ "(i.e. COM5 or COM12)",
							"Port Detection Failed",
							JOptionPane.WARNING_MESSAGE);
			if (port != null && port.contains("COM"))
				return port.trim();
			throw new Exception("SPOT Plugin cannot get a suitable basestation");
		}

		int read;
		String availSpots = "";

		/*
		 * Now "availSpots" has the finder's output: a comma separated list of
		 * ports, from which any parenthesized notes are stripped.
		 */
		while ((read = in.read()) != -1) {
			availSpots += (char) read;
		}
		in.close();
		availSpots = availSpots.replaceAll("\\(\\w*\\)", "");
		String[] ports = availSpots.split(",");

		for (int i = 0; i < ports.length; i++)
			ports[i] = ports[i].trim();

		SpotSelector ss =
				new SpotSelector(ssui, 2, null,
						ports, checker);

		return ss.getPortToUse();
	}
	
	/**
	 * Posts a SPOT message to the SPOT identified by the Device. If the device
	 * is not connected, then an IOException is thrown.
	 * 
	 * @param device
	 * @param msg
	 * @throws IOException 
	 */
	private void send(Device device, Message msg) throws IOException {
		SpotConnection sc = connections.get(device.id);
		if (sc == null)
			throw new IOException("That is not a connected Device!");
		sc.send(msg);
	}

	/**
	 * The plugin will check to see if there is a connection already made for
	 * the device. If not, it takes two free ports, creates a new
	 * SpotConnection, tells the SPOT the ports to use and maps the connection
	 * to the id.
	 * @param device
	 * @throws IOException 
	 */
	public synchronized void connect(Device device) throws IOException {
		if (device == null)
			throw new IOException("Device is null. Connection cannot take place.");
		if (connections.containsKey(device.id)) {
			System.out.println("That device is already connected!");
			return;
		}
		SpotConnection fc = null;
		short rxPort = -1, txPort = -1;
		String address = "";
		try {
			address = device.id;
			rxPort = availPorts.iterator().next();
			availPorts.remove(new Short(rxPort));
			
			txPort = availPorts.iterator().next();
			availPorts.remove(new Short(txPort));
			
			fc = new SpotConnection(address, txPort, rxPort, device);
			tx.reset();
			tx.writeShort(txPort);
			tx.writeShort(rxPort);
			tx.setAddress(address); // which SPOT to talk to!
			
			reply.send(tx);
			connections.put(address, fc);
		}
		catch (Exception e) {
			if (rxPort != -1)
				availPorts.add(new Short(rxPort));
			if (txPort != -1)
				availPorts.add(new Short(txPort));
			if (fc != null)
				fc.close();
			throw new IOException("Could not connect to "+device.id+". "+e);
		}
	}

	/**
	 * The plugin will invoke the close() method on the SpotConnection that is
	 * already made for that device. This is done under the assumption that the
	 * device is paired up with one SpotConnection.
	 * @throws IOException 
	 */
	public void disconnect(Device device) throws IOException {
		SpotConnection fc = SpotPlugin.connections.get(device.id);

		if (fc == null)
			return;

		fc.close();

	}

	/**
	 * Disconnects all SPOTs from the frog by using the close() method on
	 * all SpotConnections.
	 * 
	 * @throws IOException
	 */
	public void disconnectAll() throws IOException {
		Enumeration<SpotConnection> e =
				SpotPlugin.connections.elements();
		while (e.hasMoreElements())
			e.nextElement().close();
	}

	/**
	 * Starts looking for SPOTs in the background, adding every one that answers
	 * to the given list. Discovery runs for a few seconds; this method returns
	 * at once.
	 * 
	 * @param deviceList The list that discovered devices are added to
	 */
	public void discover(Vector<Device> deviceList) throws IOException {
		if (this.discoverThread != null)
			return;
		availDevices = deviceList;

		// Activate an instance of the thread that will manage this
		discoverThread = new DiscoverThread();

		discoverThread.start();

		// Leave and never come back (let the discoverThread manage the rest)
	}

	public String[] getActiveFilters(Device device) throws IOException {
		SpotConnection sc = connections.get(device.id);
		if (sc == null)
			throw new IOException("Device not connected");
		return sc.activeFilters.toArray(new String[sc.activeFilters.size()]);
	}

	public String[] getAvailFilters() {
		String[] availFiltersCopy = new String[availFilters.length];
		for(int i = 0; i < availFiltersCopy.length; i++)
			availFiltersCopy[i] = availFilters[i] + "";
		return availFiltersCopy;
	}

	public int getSampleRate(Device device) throws IOException {
		SpotConnection sc = connections.get(device.id);
		if (sc == null)
			throw new IOException("Device not connected");
		return sc.getSampleRate();
	}

	
	public void removeFilter(Device device, int index) throws IOException {
		SpotConnection sc = connections.get(device.id);
		if (sc == null)
			throw new IOException("Device not connected");
		sc.activeFilters.remove(index);
		send(device, new Message((byte) -2));
		for(byte i = 0; i < sc.activeFilters.size(); i++) {
			String[] filter = sc.activeFilters.get(i).split(":", 2);
			byte type = (byte) Arrays.asList(availFilters).indexOf(filter[0]);
			send(device, new Message((byte) -1, type, filter[1]));
		}
	}
	
	public void calibrate(Device device) throws IOException {
		send(device, new Message((byte) -8));
	}

	public void resetFilters(Device device) throws IOException {
		SpotConnection sc = connections.get(device.id);
		if (sc == null)
			throw new IOException("Device not connected");
		sc.activeFilters.removeAllElements();
		send(device, new Message((byte) -2));
	}

	public void setSampleRate(Device device, int rate) 
		throws IOException 
	{
		SpotConnection sc = connections.get(device.id);
		if (sc == null)
			throw new IOException("That SPOT is not connected");
		System.out.println("SPOTPLUGIN: SETTING SAMPLING RATE");
		sc.setSampleRate(rate);
	}
	public void addFilter(Device device, int filter, String params) 
		throws IOException 
	{
		if (filter >= availFilters.length || filter < 0)
			throw new IOException("Filter index out of bounds!");

		SpotConnection sc = connections.get(device.id);
		
		if (sc == null)
			throw new IOException("Device not connected");
		
		sc.activeFilters.add(availFilters[filter] + ":" + params);
		
		send(device, new Message((byte) -1, (byte) filter, params));
	}
	/**
	 * DiscoverThread
	 * 
	 * DiscoverThread is a private class embedded inside SpotPlugin that fulfills
	 * all other needs to discover other devices without blocking SpotPlugin's own
	 * accessibility. 
	 *
	 */
	private class DiscoverThread extends Thread {
		public DiscoverThread() {super("SpotPlugin DiscoverThread");}
		public void run() {
			long startTime = System.currentTimeMillis();
			long startInterval = startTime;
			/* Keep discovering until DISCOVER_TIME has passed */
			while (System.currentTimeMillis() - startTime < DISCOVER_TIME) {
				try {
					/* Send the default ping to wake up the basestation
					 * in broadcast mode. */
					discovery.send(txPing);	// if we get an error, then there
											// just aren't any spots around
					startInterval = System.currentTimeMillis();
					
					/* For the next two seconds, wait for a response.
					 * When we discover a SPOT, the rx packet will contain its
					 * address */
					while (System.currentTimeMillis() - startInterval < DISCOVER_INTERVAL) {
						try {
							rx.reset();
							reply.receive(rx);
							String address = rx.getAddress();
							String shortName =
								address.substring(address.lastIndexOf('.')+1);
							Device device = new Device(address, type, shortName, SpotPlugin.this);
							if (!availDevices.contains(device)) {
								availDevices.add(device);
							}
						} catch (TimeoutException e) {}
						catch(NullPointerException npe)	{}
					}
				}
				catch (IOException ex) {
					System.err.println(getName() + ": " + ex);
				}
				finally {
					Thread.yield();
				}
			}
			discoverThread = null;
		}
	}
}
