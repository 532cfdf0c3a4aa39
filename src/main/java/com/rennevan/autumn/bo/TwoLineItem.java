/*
 * Holds two lines of text, reachable both directly as public fields and through getters and
 * setters.
 */
package com.rennevan.autumn.bo;

public class TwoLineItem {
    public String line1Data;
    public String line2Data;
	public String getLine1Data() {
		return line1Data;
	}
	public void setLine1Data(String line1Data) {
		this.line1Data = line1Data;
	}
	public String getLine2Data() {
		return line2Data;
	}
	public void setLine2Data(String line2Data) {
		this.line2Data = line2Data;
	}
    
}
