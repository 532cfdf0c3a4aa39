/*
 * A plain Vector subclass; it adds only a serialization version number.
 */
package com.rennevan.autumn.utils;

import java.util.Vector;

/**
 * The tokens of a split string (see Utils.tokenizer), read back by index.
 */
public class MyVector extends Vector<Object> {

	private static final long serialVersionUID = 1L;

}
