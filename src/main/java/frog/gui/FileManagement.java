/*
 * Holds an optional FROGUI reference; the no-argument constructor leaves it null.
 */
package frog.gui;

public class FileManagement {

	public FROGUI parent = null;
	
	public FileManagement() {}
	
	public FileManagement(FROGUI parent) {
		this.parent = parent;
	}
}
