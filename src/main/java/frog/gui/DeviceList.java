/*
 * A Vector of Device objects that doubles as a Swing ListModel, so a JList can show it directly.
 * Every changing method first updates the underlying Vector, then builds a ListDataEvent for the
 * affected index range and hands it to each registered listener in turn. Read-only methods
 * delegate to Vector, most of them under the same monitor. Listeners are called synchronously on
 * the caller's thread while the list's monitor is held. Shortcut variants such as clear,
 * removeElement, removeElementAt and setElementAt are routed through the notifying methods, so one
 * event goes out per change.
 */
package frog.gui;

import frog.plugin.Device;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DeviceList extends Vector<Device> implements ListModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Registered ListModel observers, kept apart from the Vector's own element storage; adding
	 * does not check for duplicates, so a listener registered twice is notified twice.
	 */
	Vector<ListDataListener> listeners = new Vector<ListDataListener>();

	@Override
	public void addListDataListener(ListDataListener ldl) {
		this.listeners.add(ldl);
	}

	@Override
	public Object getElementAt(int index) {
		// Goes through the synchronized get, so an out-of-range index throws
		// ArrayIndexOutOfBoundsException rather than returning null.
		return this.get(index);
	}

	@Override
	public int getSize() {
		return super.size();
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		this.listeners.remove(l);
	}
	
	@Override
	public synchronized boolean add(Device e) {
		boolean bool = super.add(e);
		// The appended element is always last, so with three devices already present the new one
		// sits at index 3 and the event covers [3,3].
		int index = super.size()-1;
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		
		// Listeners run while this list's monitor is held, so a listener that blocks delays every
		// other synchronized call on the list.
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalAdded(ev);
		}
		return bool;
	}
	
	@Override
	public synchronized void add(int index, Device element) {
		super.add(index, element);
		// Only the inserted slot is reported; elements after it move up by one without an event of
		// their own.
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalAdded(e);
		}
	}
	
	public synchronized boolean addAll(Collection<? extends Device> c){
		// The size is taken before appending so the event spans the new tail: four existing plus
		// three added gives [4,6]. Adding nothing changes nothing and tells no one.
		int init = super.size();
		if(!super.addAll(c)) return false;
		int now = super.size() -1;
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, init, now);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalAdded(e);
		}
		return true;
	}
	
	public synchronized boolean addAll(int index, Collection<? extends Device> c){
		if(!super.addAll(index, c)) return false;
		int size = index + c.size() - 1;
		// The reported interval covers the inserted elements alone; the shifted ones move up
		// without an event of their own: inserting two into five at index 1 reports [1,2].
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, size);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalAdded(e);
		}
		return true;
	}
	
	public synchronized void addElement(Device obj) {
		super.addElement(obj);
		int index = super.size()-1;
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalAdded(ev);
		}
	}
	
	public synchronized int capacity() {
		return super.capacity();
	}
	
	public void clear() {
		// Routed through removeAllElements so that clearing sends one INTERVAL_REMOVED event
		// instead of emptying the Vector silently.
		this.removeAllElements();
	}
	
	public synchronized Object clone() {
		// The clone gets listeners of its own, so the views of this list hear nothing of its changes.
		DeviceList clone = (DeviceList) super.clone();
		clone.listeners = new Vector<ListDataListener>();
		return clone;
	}
	
	public boolean contains(Object o) {
		return super.contains(o);
	}
	
	public synchronized boolean containsAll(Collection<?> c) {
		return super.containsAll(c);
	}
	
	public synchronized void copyInto(Object[] anArray) {
		super.copyInto(anArray);
	}
	
	public synchronized Device elementAt(int index) {
		return super.elementAt(index);
	}
	
	public Enumeration<Device> elements() {
		return super.elements();
	}
	
	public synchronized void ensureCapacity(int minCapacity) {
		super.ensureCapacity(minCapacity);
	}
	
	public synchronized boolean equals(Object o) {
		return super.equals(o);
	}
	
	public synchronized Device firstElement() {
		return super.firstElement();
	}
	
	public synchronized Device get(int index) {
		return super.get(index);
	}
	
	public synchronized int hashCode() {
		return super.hashCode();
	}
	
	public synchronized int indexOf(Object o, int index) {
		return super.indexOf(o, index);
	}
	
	public int indexOf(Object o) {
		return super.indexOf(o);
	}
	
	public synchronized void insertElementAt(Device obj, int index) {
		super.insertElementAt(obj, index);
		// As with add(int, Device), only the inserted slot is reported.
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalAdded(ev);
		}
	}
	
	public synchronized boolean isEmpty() {
		return super.isEmpty();
	}
	
	public synchronized Device lastElement() {
		return super.lastElement();
	}
	
	public synchronized int lastIndexOf(Object o, int index) {
		return super.lastIndexOf(o, index);
	}
	
	public synchronized int lastIndexOf(Object o) {
		return super.lastIndexOf(o);
	}
	
	public synchronized Device remove(int index) {
		// Only the removed slot is reported; elements after it move down by one without an event
		// of their own.
		Device d = super.remove(index);
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalRemoved(ev);
		}
		return d;
	}
	
	public boolean remove(Object o) {
		// indexOf finds only the first element equal to o, so later duplicates stay in the list.
		int index = this.indexOf(o);
		if(index == -1) return false;
		this.remove(index);
		return true;
	}
	
	public synchronized boolean removeAll(Collection<?> c) {
		boolean changed = false;
		// Each element of c removes every matching entry; every removal sends its own event.
		for(final Object o : c){
			while(super.contains(o)){
				this.remove(o);
				changed = true;
			}
		}
		return changed;
	}
	
	public synchronized void removeAllElements() {
		// The last index is taken before clearing; an empty list has nothing to report.
		int size = super.size()-1;
		super.removeAllElements();
		if(size < 0) return;
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, size);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalRemoved(ev);
		}
	}
	
	public synchronized boolean removeElement(Object obj) {
		return this.remove(obj);
	}
	
	public synchronized void removeElementAt(int index) {
		this.remove(index);
	}
	
	protected synchronized void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, fromIndex, toIndex - 1);
		for(ListDataListener ldl : this.listeners){
		    ldl.intervalRemoved(ev);
		}
	}
	
	public synchronized boolean retainAll(Collection<?> c) {
		boolean changed = false;
		// iterate over a snapshot so removals don't disturb the loop
		for(final Object o : super.toArray()){
			// Membership is decided by c.contains, so c's equality rules apply; each removal goes
			// through remove(Object) and fires its own INTERVAL_REMOVED event.
			if(!c.contains(o)){
				this.remove(o);
				changed = true;
			}
		}
		
		return changed;
	}
	
	public synchronized Device set(int index, Device element) {
		Device d = super.set(index, element);
		// Replacing an element keeps the size unchanged, so a CONTENTS_CHANGED event for that one
		// index is enough for a view to redraw the row.
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index, index);
		for(ListDataListener ldl : this.listeners){
		    ldl.contentsChanged(e);
		}
		return d;
	}
	
	public synchronized void setElementAt(Device obj, int index) {
		// Delegates to set; note that the parameter order is swapped relative to set(index,
		// element).
		this.set(index, obj);
	}
	
	public synchronized void setSize(int newSize) {
		// Calls Vector.setSize directly, so growing pads with nulls and shrinking drops elements
		// without any event reaching the listeners.
		super.setSize(newSize);
	}
	
	public synchronized int size() {
		return super.size();
	}
	
	public synchronized List<Device> subList(int fromIndex, int toIndex) {
		return super.subList(fromIndex, toIndex);
	}
	
	public synchronized Object[] toArray() {
		return super.toArray();
	}
	
	public synchronized <T> T[] toArray(T[] a) {
		return super.toArray(a);
	}
	
	public synchronized String toString() {
		return super.toString();
	}
	
	public synchronized void trimToSize() {
		super.trimToSize();
	}

}
