/*
 * Listener contract: it is handed an HTTPWorker, can cancel, and receives progress starts and
 * arrived data.
 */
package com.rennevan.autumn.bo;

import com.rennevan.autumn.net.HTTPWorker;

import java.io.InputStream;

public interface DataListener{
	
	public void setHTTPWorker(HTTPWorker httpWorker);
	
	public void cancleRequest();
	
	public void dataArrived(Object obj, InputStream input);
	public void startProgressBar(Object obj);

}
