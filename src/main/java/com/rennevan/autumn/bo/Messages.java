/*
 * Holds one message's sender, posting time, subject and body as strings.
 */
package com.rennevan.autumn.bo;

public class Messages {
    public String fromAddress;
    public String postedOn;
    public String messageSubject;
    public String messageBody;
}
