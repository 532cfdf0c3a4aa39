/*
 * Holds one titled item with its id, type, value and description as strings.
 */
package com.rennevan.autumn.bo;

public class ExtendedDataItem {
public String display_title;
public String itemId;
public String item_type;
public String item_value;
public String item_description;
}
