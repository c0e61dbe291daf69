/*
 * Records gestures from a device and either trains gesture models from them or classifies them. As
 * a DeviceListener it receives acceleration samples, passes each one through the active filters
 * into the current instance, and on gestureComplete either stores that instance in the training
 * set or classifies it, depending on the training flag. train turns the stored instances into a
 * quantizer and a GestureHMM that are added to the library, and save builds the Bayesian
 * classifier from that library. Recognition therefore only knows models trained before the last
 * save. Device and listeners are transient and are rebuilt empty on deserialization.
 */
package frog;

import frog.plugin.Device;
import frog.plugin.DeviceListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class Session implements DeviceListener, Serializable {

    private static final long serialVersionUID = 1L;

    private transient Device device = null;
    transient Vector<SessionListener> listeners = new Vector<SessionListener>();
    /**
     * this is a list of active filters.
     */
    private Vector<Filter> filters = new Vector<Filter>();
    /**
     * The gesture is recorded to this vector.
     */
    private Vector<Accel3D> instance = new Vector<Accel3D>();
    /**
     * Finished training instances collected since the last train call.
     */
    private Vector<Vector<Accel3D>> set = new Vector<Vector<Accel3D>>();
    /**
     * Library of trained models; save builds the classifier from it.
     */
    private Vector<GestureModel> gestureSession = new Vector<GestureModel>();
    private Classifier bayes = null;
    private boolean training = true;
    private String name = "";
    private int numStates;
    private int numMeans;
    private double kMeansThreshold;
    private double trainingThreshold;
    /**
     * Selects the quantizer in train: KMEANS or KMEANSPP.
     */
    private int mode = 0;
    public static final int KMEANS = 0;
    public static final int KMEANSPP = 1;

    public Session() {
	restoreDefaults();
	device = null;
    }

    /**
     * d must not be null, since the session registers itself on it.
     */
    public Session(Device d) {
	restoreDefaults();
	device = d;
	device.addDeviceListener(this);
    }

    /**
     * load replaces the defaults just set with the saved values; the device is attached afterwards
     * because load leaves device and listeners untouched.
     */
    public Session(Device d, File f) throws IOException {
	restoreDefaults();
	load(f);

	device = d;
	device.addDeviceListener(this);
    }

    /*
     * Adds filter to the vector containing the filters
     */
    public void addFilter(Filter filter) {
	filters.add(filter);
    }

    /*
     * Currently does nothing
     */
    public void addFilter(Filter filter, int index) {
    }

    public void addSessionListener(SessionListener sl) {
	// Null listeners are ignored, and a listener already present is not added twice.
	if (sl == null) {
	    return;
	}
	if (listeners.contains(sl) == false) {
	    listeners.add(sl);
	}
    }

    public Filter[] getActiveFilters() {
	return filters.toArray(new Filter[0]);
    }

    public Device getDevice() {
	return device;
    }

    /**
     * Returns the live vector, so callers' changes affect what save uses.
     */
    public Vector<GestureModel> getLibrary() {
	return gestureSession;
    }

    public void inRecognitionMode() {
	training = false;
    }

    public void inTrainingMode() {
	training = true;
    }

    /*
     * Takes over the state of a session saved to the file
     */
    public void load(File f) throws IOException {
	// A failure to resolve the stored class is rethrown as IOException; the stream is closed in
	// every case.
	ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
	try {
	    Session s = (Session) in.readObject();
	    filters = s.filters;
	    instance = s.instance;
	    set = s.set;
	    gestureSession = s.gestureSession;
	    bayes = s.bayes;
	    training = s.training;
	    name = s.name;
	    numStates = s.numStates;
	    numMeans = s.numMeans;
	    kMeansThreshold = s.kMeansThreshold;
	    trainingThreshold = s.trainingThreshold;
	    mode = s.mode;
	} catch (ClassNotFoundException ex) {
	    throw new IOException("Not a saved session: " + ex);
	} finally {
	    in.close();
	}
    }

    /**
     * g is null when no classifier has been built yet.
     */
    public synchronized void notifyGestureRecognized(GestureModel g) {
	for (SessionListener s : listeners) {
	    s.gestureRecognized(g);
	}
    }

    /**
     * Returns null until save has created a classifier.
     */
    private GestureModel recognize() {
	if (bayes != null) {
	    System.out.println("Classifying with: ");
	    for (int i = 0; i < instance.size(); i++) {
		System.out.println("\t" + instance.get(i).toString());
	    }
	    return bayes.classify(instance);
	} else {
	    System.out.println("Classifier does not exist");
	}
	return null;
    }

    public void removeFilter(int i) {
	filters.remove(i);
    }

    public synchronized void removeSessionListener(SessionListener sl) {
	listeners.remove(sl);
    }

    /**
     * Leaves mode, name, filters and data unchanged.
     */
    public void restoreDefaults() {
	numStates = 8;
	numMeans = 14;
	kMeansThreshold = 0.1;
	trainingThreshold = 0.001;
    }

    public void save() {
	// Gestures trained after this call are not part of the classifier until save runs again.
	bayes = new Bayesian(gestureSession);
	System.out.println("Classifier created");
    }

    public void setDevice(Device d, boolean disconnect) throws IOException {
	// The old device is disconnected only on request but always loses this listener; if connect
	// throws, device stays null.
	if (device != null && disconnect) {
	    device.disconnect();
	}
	if (device != null) {
	    device.removeDeviceListener(this);
	}
	device = null;
	if (d != null) {
	    d.connect(this);
	}
	device = d;
    }

    public String getGestureName() {
	return name;
    }

    public void setGestureName(String s) {
	name = s;
    }

    public double getKMeansThreshold() {
	return kMeansThreshold;
    }

    public void setKMeansThreshold(double n) {
	kMeansThreshold = n;
    }

    public int getNumMeans() {
	return numMeans;
    }

    /**
     * Kmeans builds 18 means when given 18 and 14 for any other value.
     */
    public void setNumMeans(int n) {
	numMeans = n;
    }

    public int getNumStates() {
	return numStates;
    }

    public void setNumStates(int n) {
	numStates = n;
    }

    public double getTrainingThreshold() {
	return trainingThreshold;
    }

    public void setTrainingMode(int n) {
	mode = n;
    }

    public void setTrainingThreshold(double n) {
	trainingThreshold = n;
    }

    public void train() {
	if (training) {
	    if (!set.isEmpty()) {
		Quantizer q = null;

		// Any other mode value leaves q null.
		switch (mode) {
			case KMEANS:
				q = new Kmeans(numMeans, kMeansThreshold, set);
				break;
			case KMEANSPP:
				q = new KmeansPP(numMeans, kMeansThreshold, set);
				break;
			default:
		}
		GestureModel g = new GestureHMM(numStates,
					   trainingThreshold,
					   q,
					   set,
					   name);
		gestureSession.add(g);
		// A new vector is assigned rather than calling clear(), which would empty the same object
		// just passed to the quantizer and model.
		set = new Vector<Vector<Accel3D>>();
	    }
	}
    }

    public void accelerationPerformed(AccelEvent e) {
	Accel3D a = e.getAcceleration();
	// Filters run in list order, each receiving the previous one's output.
	for (Filter f : filters) {
	    a = f.filter(a);
	}
	// A null result drops the sample; listeners then get no event, and otherwise receive the
	// original unfiltered event.
	if (a != null) {
	    instance.add(a);
	    for (SessionListener s : listeners) {
		s.accelerationPerformed(e);
	    }
	}
    }

    public void unexpectedDisconnect(Device d) {
	for (SessionListener s : listeners) {
	    System.out.println("Session is notifying " + s);
	    s.unexpectedDisconnect(d);
	}
	device = null;
    }

    public void gestureComplete(boolean good, Device d) {
	System.out.println("Session: Gesture complete");
	if (good) {
	    System.out.println("Session: Good && Gesture complete");
	    if (training) {
	    System.out.println("Session: Training with gesture");
		set.add(instance);
	    } else {
		System.out.println("Session: Recognizing gesture");
		GestureModel g = recognize();
		notifyGestureRecognized(g);
	    }
	}
	// A fresh vector is needed because the old one may now be stored in set; this runs for bad
	// gestures too, discarding their samples.
	instance = new Vector<Accel3D>();
	//Notify the listeners
	for (SessionListener s : listeners) {
	    s.gestureComplete(good, d);
	}
    }

    private void readObject(
	ObjectInputStream in)
	throws IOException,
	ClassNotFoundException {
	in.defaultReadObject();
	device = null;
	// Transient fields come back null from default deserialization, so the listener list is
	// recreated empty.
	listeners = new Vector<SessionListener>();


    }

    private void writeObject(ObjectOutputStream out) throws IOException {
	out.defaultWriteObject();
    }
}
