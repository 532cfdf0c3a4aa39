package com.rennevan.autumn.bo;

//Called with the result of a Facebook sign-on.
//In case of failure onFail is called with the error 
public interface FacebookCallback {
 /**
  * Success carries no data, so nothing about the session is passed here.
  */
 public void onSuccess(); 
 
 public void onFail(String eror); 
 
}
