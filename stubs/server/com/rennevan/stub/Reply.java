package com.rennevan.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend: the reply body, in the byte format CommunicationUtil reads
 * (4-byte big-endian ints, int-length-prefixed UTF-8 strings and image bytes).
 */
public class Reply {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void writeInt(int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	/** A null string goes out as the empty one. */
	public void writeString(String text) {
		byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
		writeInt(bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	public void writeImage(byte[] image) {
		writeInt(image.length);
		out.write(image, 0, image.length);
	}

	/** A string as DataInputStream.readUTF reads it (the ad servers): a 2-byte length, then modified UTF-8. */
	public void writeUTF(String text) throws IOException {
		new DataOutputStream(out).writeUTF(text == null ? "" : text);
	}

	/** Text as it is, in UTF-8 (Twitter's form-encoded replies). */
	public void writeText(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
