package frog.gui;

public class FileManagement {

	public FROGUI parent = null;
	
	public void FileManagement() {}
	
	public void FileManagement(FROGUI parent) {
		this.parent = parent;
	}
}
