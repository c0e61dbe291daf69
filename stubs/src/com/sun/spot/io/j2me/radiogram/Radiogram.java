/*
 * Stand-in for the Sun SPOT SDK's Radiogram: one packet of the stand-in radio, written and read
 * like a data stream, with the address it goes to or came from.
 */
package com.sun.spot.io.j2me.radiogram;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Radiogram {
	private String address;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(written);
	private DataInputStream in = new DataInputStream(new ByteArrayInputStream(new byte[0]));

	Radiogram(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** Empties the packet for writing and reading anew. */
	public void reset() {
		written.reset();
		in = new DataInputStream(new ByteArrayInputStream(new byte[0]));
	}

	public void writeByte(int b) throws IOException {
		out.writeByte(b);
	}

	public void writeShort(int s) throws IOException {
		out.writeShort(s);
	}

	public void writeUTF(String s) throws IOException {
		out.writeUTF(s);
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public String readUTF() throws IOException {
		return in.readUTF();
	}

	byte[] getData() {
		return written.toByteArray();
	}

	void received(String from, byte[] data) {
		reset();
		address = from;
		in = new DataInputStream(new ByteArrayInputStream(data));
	}
}
