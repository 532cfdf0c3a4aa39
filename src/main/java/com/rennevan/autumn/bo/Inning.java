/*
 * Holds one innings as three Vectors of untyped rows, which readers must cast, plus its extras
 * record.
 */
package com.rennevan.autumn.bo;

import java.util.Vector;

public class Inning {
    public Vector<Object> battingLine = new Vector<Object>();
    public Vector<Object> bowlingLine = new Vector<Object>();
    public Vector<Object> pointsTableVector=new Vector<Object>();
    public InningExtra inningExtra = null;
}
