/*
 * Reads and writes the binary wire format: 4-byte ints, length-prefixed UTF-8 strings and
 * length-prefixed image bytes. Every read passes through a private 4096-byte buffer held in the
 * instance, so one instance should read one stream from start to end. Bytes already buffered stay
 * in that instance and are lost to any other reader of the stream. The image read methods keep the
 * last bytes in imageBytes, which writeImage sends and then clears. Each buffer refill adds its
 * count to the download counter in Resources.
 */
package com.rennevan.autumn.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class CommunicationUtil {

	/**
	 * Must be non-null before writeImage, so an image read has to come first.
	 */
	private byte[] imageBytes = null;
	private int imageLength = 0;
	/**
	 * bufferPos is the next unread byte. bufferLen is the number of valid bytes from the last
	 * refill.
	 */
	private int bufferPos = 0, bufferLen = 0;
	private byte[] buffer = new byte[4096];

	public void writeInt(ByteArrayOutputStream baos, int nNumber)
			throws IOException {
		byte[] buf = intToByteArray(nNumber);
		baos.write(buf);
		baos.flush();
	}
	
	public void writeImage(ByteArrayOutputStream baos)
	throws IOException {
		
		writeInt(baos, imageBytes.length);
		baos.write(imageBytes);
		imageBytes = null;
		baos.flush();
}

	

	/**
	 * Big-endian, most significant byte first: 258 becomes 0x00 0x00 0x01 0x02.
	 */
	public byte[] intToByteArray(int value) {
		byte[] b = new byte[4];
		for (int i = 0; i < b.length; i++) {
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((value >>> offset) & 0xFF);
		}
		return b;
	}

	/**
	 * Throws EOFException if fewer than 4 bytes remain.
	 */
	public int readInt(InputStream is) throws IOException {
		byte[] intBytes = new byte[4];
		readFully(is,intBytes);
		int res = Utils.byteArrayToInt(intBytes);
		return res;
	}

	/**
	 * A length of 0 gives an empty string, and a negative length throws from readBytes. If UTF-8
	 * decoding throws, the platform charset is used instead.
	 */
	public String readString(InputStream is) throws IOException {
		int length = readInt(is);
		byte[] textBytes = readBytes(is, length);
		try {
			String sText;
			if (length == 0)
				sText = "";
			else
				sText = new String(textBytes, "UTF-8");

			return sText;
		} catch (Exception e) {
			// fall back to the platform charset
			String sText;
			if (length == 0)
				sText = "";
			else
				sText = new String(textBytes);
			return sText;
		}
	}

	/**
	 * readInto never throws. A short count is turned into EOFException here.
	 */
	public void readFully(InputStream is, byte[] byteData) throws IOException {
		int n = readInto(is, byteData, 0, byteData.length);
		if (n < byteData.length)
			throw new EOFException("Expected " + byteData.length + " bytes, got " + n);
	}

	/**
	 * Same chunked exact-length read as in AddsManager, but routed through the shared buffer so
	 * buffered bytes are consumed first.
	 */
	private byte[] readBytes(InputStream is, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
		byte[] chunk = new byte[buffer.length];
		int remaining = length;
		while (remaining > 0) {
			int n = readInto(is, chunk, 0, Math.min(remaining, chunk.length));
			if (n <= 0)
				throw new EOFException("Expected " + length + " bytes, got " + (length - remaining));
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Copies byte by byte from the buffer and refills it when empty. It stops at needLength, at
	 * end of stream, or when a read throws, and returns the count copied so far.
	 */
	private int readInto(InputStream is, byte[] byteData, int off, int needLength) {
		int readCount = 0;
		while (true) {
			if (bufferPos >= bufferLen){
				try {
					
					// A refill may return fewer than 4096 bytes. The loop keeps refilling until
					// needLength is met.
					bufferLen = is.read(buffer, 0, buffer.length);
					
					Log.i("characters read: ", String.valueOf(bufferLen));
					Resources.getResources().downLoadData = Resources.getResources().downLoadData + bufferLen;
					
					if (bufferLen == -1)
						break;
				} catch (Exception e) {
					e.printStackTrace();
					return readCount;
				}
				bufferPos = 0;
			}else{
				// Checked only when buffered bytes are present, before each copy.
				if (readCount == needLength)
					break;
				byteData[off + readCount] = buffer[bufferPos];
				readCount++;
				bufferPos++;
			}
		}
		return readCount;
	}

	/**
	 * Returns null if the bytes do not decode. The bytes stay in imageBytes for writeImage.
	 */
	public Bitmap readImage(InputStream is) throws IOException {
		imageLength = readInt(is);
		imageBytes = readBytes(is, imageLength);
		Bitmap imageBmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		return imageBmp;
	}
	
	public byte[] readImageByteArray(InputStream is) throws IOException {
		
		imageLength = readInt(is);
		imageBytes = readBytes(is, imageLength);
		return imageBytes;
	}
}
