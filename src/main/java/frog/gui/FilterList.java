/*
 * Keeps the filters in a Vector that also serves as a Swing ListModel, so a list component can
 * show them and follow changes. Each mutating override lets Vector do the work, then builds one
 * ListDataEvent covering the affected indexes and hands it to each registered listener; read-only
 * overrides just delegate. Listeners live in their own Vector and are called on the caller's
 * thread, and for synchronized methods that happens while the list's lock is held.
 */
package frog.gui;

import frog.Filter;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Custom ListModel to allow JFrame to hook into the Vector of filters.
 */
public class FilterList extends Vector<Filter> implements ListModel {
	private static final long serialVersionUID = 1L;
	
	// Listeners
	Vector<ListDataListener> listeners = new Vector<ListDataListener>();

	@Override
	public void addListDataListener(ListDataListener ldl) {
		// A listener added twice is kept twice and is notified twice for each change.
		listeners.add(ldl);
	}

	@Override
	public Object getElementAt(int index) {
		// Goes through the synchronized get, so a bad index throws ArrayIndexOutOfBoundsException
		// to the list component.
		return get(index);
	}

	@Override
	public int getSize() {
		return super.size();
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}
	
	// Below, we override the methods of Vector to ensure they follow the
	// ListModel protocol.
	
	@Override
	public synchronized boolean add(Filter e) {
		boolean bool = super.add(e);
		// After an append the new element sits at the last index, e.g. size 5 gives index 4.
		int index = super.size() - 1;
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		for (ListDataListener ldl : listeners)
			ldl.intervalAdded(ev);
		return bool;
	}

	@Override // add a filter to the list at a specific position
	public synchronized void add(int index, Filter element) {
		super.add(index, element);
		
		// notify listeners
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		for (ListDataListener ldl : listeners)
			ldl.intervalAdded(e);
	}

	@Override
	public synchronized boolean addAll(Collection<? extends Filter> c) {
		int init = super.size();
		// An empty collection changes nothing, so no event is fired; otherwise the range runs from
		// the old size to the new last index, e.g. 3 elements plus 2 gives 3..4.
		if (!super.addAll(c)) return false;
		int now = super.size()-1;
		
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, init, now);
		for (ListDataListener ldl : listeners)
			ldl.intervalAdded(e);
		
		return true;
	}

	@Override
	public synchronized boolean addAll(int index, Collection<? extends Filter> c) {
		if (!super.addAll(index, c)) return false;
		// The inserted block ends c.size() minus one past index, e.g. 3 filters inserted at index
		// 1 occupy 1..3.
		int size = index + c.size() - 1;
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, size);
		for (ListDataListener ldl : listeners)
			ldl.intervalAdded(e);
		
		return true;
	}

	@Override
	public synchronized void addElement(Filter obj) {
		super.addElement(obj);
		int index = super.size() - 1;
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		for (ListDataListener ldl : listeners)
			ldl.intervalAdded(ev);
	}

	@Override
	public synchronized int capacity() {
		return super.capacity();
	}

	@Override
	public void clear() {
		// The last index is taken before clearing; an empty list gives -1 and returns below
		// without an event.
		int size = super.size()-1;
		// Vector.clear() delegates to removeAllElements(), which is overridden to call clear()
		super.removeAllElements();
		if (size < 0) return;
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, size);
		for (ListDataListener ldl : listeners)
			ldl.intervalRemoved(ev);
	}

	@Override
	public synchronized Object clone() {
		// the clone has listeners of its own
		FilterList clone = (FilterList) super.clone();
		// super.clone copies fields shallowly, so without this the clone and the original would
		// share one listener Vector and receive each other's notifications.
		clone.listeners = new Vector<ListDataListener>();
		return clone;
	}

	@Override
	public boolean contains(Object o) {
		return super.contains(o);
	}

	@Override
	public synchronized boolean containsAll(Collection<?> c) {
		return super.containsAll(c);
	}

	@Override
	public synchronized void copyInto(Object[] anArray) {
		super.copyInto(anArray);
	}

	@Override
	public synchronized Filter elementAt(int index) {
		return super.elementAt(index);
	}

	@Override
	public Enumeration<Filter> elements() {
		return super.elements();
	}

	@Override
	public synchronized void ensureCapacity(int minCapacity) {
		super.ensureCapacity(minCapacity);
	}

	@Override
	public synchronized boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public synchronized Filter firstElement() {
		return super.firstElement();
	}

	@Override
	public synchronized Filter get(int index) {
		return super.get(index);
	}

	@Override
	public synchronized int hashCode() {
		return super.hashCode();
	}

	@Override
	public synchronized int indexOf(Object o, int index) {
		return super.indexOf(o, index);
	}

	@Override
	public int indexOf(Object o) {
		return super.indexOf(o);
	}

	@Override
	public synchronized void insertElementAt(Filter obj, int index) {
		super.insertElementAt(obj, index);
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
		for (ListDataListener ldl : listeners)
			ldl.intervalAdded(ev);
	}

	@Override
	public synchronized boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public synchronized Filter lastElement() {
		return super.lastElement();
	}

	@Override
	public synchronized int lastIndexOf(Object o, int index) {
		return super.lastIndexOf(o, index);
	}

	@Override
	public synchronized int lastIndexOf(Object o) {
		return super.lastIndexOf(o);
	}

	@Override
	public synchronized Filter remove(int index) {
		Filter f = super.remove(index);
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index);
		for (ListDataListener ldl : listeners)
			ldl.intervalRemoved(ev);
		return f;
	}

	@Override
	public boolean remove(Object o) {
		// Only the first match is removed, and it goes through remove(int) so its event is fired.
		int index = indexOf(o);
		if (index == -1) return false;
		
		remove(index);
		return true;
	}

	@Override
	public synchronized boolean removeAll(Collection<?> c) {
		boolean changed = false;
		for (Object o : c) {
			// Each copy is removed separately with its own one-index event; e.g. removing {a} from
			// [a, b, a] fires index 0, then index 1 after the shift.
			while (super.contains(o)) {
				remove(o);
				changed = true;
			}
		}
		
		return changed;
	}

	@Override
	public synchronized void removeAllElements() {
		// Vector's own clear calls removeAllElements, so both entry points end in the clear above,
		// which uses super.removeAllElements to avoid looping back here.
		clear();
	}

	@Override
	public synchronized boolean removeElement(Object obj) {
		// Routed through remove so listeners hear about the change.
		return remove(obj);
	}

	@Override
	public synchronized void removeElementAt(int index) {
		remove(index);
	}

	@Override
	protected synchronized void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
		// toIndex is exclusive, so the removed range ends at toIndex - 1; e.g. 2 and 5 remove and
		// report indexes 2..4.
		ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, fromIndex, toIndex - 1);
		for (ListDataListener ldl : listeners)
			ldl.intervalRemoved(ev);
	}

	@Override
	public synchronized boolean retainAll(Collection<?> c) {
		boolean changed = false;
		// Walking from the end means a removal shifts only elements already visited; each removal
		// fires its own one-index event.
		for (int i = super.size() - 1; i >= 0; i--) {
			if (!c.contains(super.get(i))) {
				remove(i);
				changed = true;
			}
		}
		
		return changed;
	}

	@Override
	public synchronized Filter set(int index, Filter element) {
		Filter f = super.set(index, element);
		// Replacing an element keeps the size, so listeners get contentsChanged rather than a
		// removal plus an addition; the old element is returned.
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index, index);
		for (ListDataListener ldl : listeners)
			ldl.contentsChanged(e);
		
		return f;
	}

	@Override
	public synchronized void setElementAt(Filter obj, int index) {
		set(index, obj);
	}

	@Override
	public synchronized void setSize(int newSize) {
		super.setSize(newSize);
	}

	@Override
	public synchronized int size() {
		return super.size();
	}

	@Override
	public synchronized List<Filter> subList(int fromIndex, int toIndex) {
		return super.subList(fromIndex, toIndex);
	}

	@Override
	public synchronized Object[] toArray() {
		return super.toArray();
	}

	@Override
	public synchronized <T> T[] toArray(T[] a) {
		return super.toArray(a);
	}

	@Override
	public synchronized String toString() {
		return super.toString();
	}

	@Override
	public synchronized void trimToSize() {
		super.trimToSize();
	}

}
