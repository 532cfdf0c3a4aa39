/*
 * Implements the data listener contract with empty bodies, so a response, cancel or progress call
 * passed to it has no effect.
 */
package com.rennevan.autumn.model;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.net.HTTPWorker;

import java.io.InputStream;

public class Scorecard implements DataListener {

	@Override
	public void cancleRequest() {

	}

	@Override
	public void dataArrived(Object object, InputStream inputStream) {

	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {

	}

	@Override
	public void startProgressBar(Object object) {

	}

}
