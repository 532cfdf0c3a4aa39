/*
 * Shows an editable profile one page at a time, with up to five label and field pairs, using a
 * shared profile object whose data map is keyed by the page number as a string. updateFields
 * rebuilds the layout for currentPage, sets each field's input mode from its item type, and wires
 * date and choice pickers. Next and Previous either redraw a page already in the map or ask
 * NetManager to load one. Before a page is left, addItemValuesFromFields copies the field texts
 * back into that page's items, and isItemValuesUpdated decides whether to ask about saving first.
 * saveDataOnServer sends the page's items as one form-encoded parameter string.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.ExtendedDataItem;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Activity that is itself the click listener for the profile, save, next and previous buttons; the
 * date and choice fields get their own listeners.
 */
public class ExtendedProfileScreen extends Activity implements OnClickListener {
	
	private Button profileButton = null;
    private Button extendedProfileButton = null;
    /**
     * Five fixed slots: item 0 of a page goes to slot one, item 1 to slot two, and so on up to
     * item 4.
     */
    private TextView oneTextView,twoTextView,threeTextView,fourTextView,fiveTextView;
    private EditText oneEditText,twoEditText,threeEditText,fourEditText,fiveEditText;
    /**
     * Field that a choice from the options dialog is written to; DropDownListener sets it to the
     * tapped field.
     */
    private EditText currentDropDownEditText;
    private TextView pageNumberText;
    /**
     * currentPage starts at 1 and is also the key into the profile's page map; totalPages comes
     * from the profile on each redraw.
     */
    private int totalPages ,currentPage;
    private Button nextButton, saveButton, prevButton;
    public static Object parentObject;
    /**
     * Redraws the screen through updateFields when its delayed message arrives; see updateView.
     */
    private RefreshHandler mRedrawHandler;
    /**
     * Last date picked; updateDateField formats it into the current date field.
     */
    private Date date = new Date();
    /**
     * Holds whichever dialog was built last, so the options listener can dismiss it.
     */
    private AlertDialog alertDialog = null;
    private Vector<ExtendedDataItem> extendedDataVector;
    
    /**
     * Item type codes, compared without regard to case against each item's item_type.
     */
    private final String SINGLELINE_TEXT="0";
    private final String SINGLELINE_NUMARIC="1";
    private final String DATEPICKER="2";
    private final String MULTILINE="3";
    private final String DROPDOWN="4";
    /**
     * Id passed to showDialog and answered by onCreateDialog.
     */
    private final int DATE_DIALOG_ID=1;
    private String itemType = "";
    private String displayTitle;
	private String itemValue = "";
	/**
	 * Choices for a dropdown field; each DropDownListener takes a copy of the reference when
	 * created and puts it back on tap.
	 */
	private String []currentDescription; 
	private EditText currentDatePickerEditText;
    /**
     * When true, updateFields reads the page number from the profile, as set by a load; when false
     * it keeps currentPage as it is.
     */
    private boolean isNetworkRequest = true;
	/**
	 * Tells the save dialog whether it was opened by Next or by Previous.
	 */
	private boolean isNextPressed = false;
	
	public void onClick(View paramView) {
		if(paramView == profileButton){
			this.finish();
		}else if(paramView == extendedProfileButton){
			
		}else if(paramView == saveButton){
			// Field texts must be copied into the items first, or the request would send the
			// values loaded with the page.
			addItemValuesFromFields();
			// "N" saves without moving, so saveDataOnServer keeps currentPage.
			Resources.getResources().setSaveParam("N");
			saveDataOnServer("N");
		}else if(paramView == nextButton){
			// Edited fields: the dialog asks about saving and then does the move itself.
			if(isItemValuesUpdated()){
				this.isNextPressed = true;
				showSeletionDialog();
			}else{
				addItemValuesFromFields();
				// The page number advances before the lookup; keys are the number as text, so page
				// 3 is looked up as "3".
				currentPage++;
				Log.i("NEXT PRESS","C PG CPG" + currentPage);
				boolean isPageExist = false;
				isPageExist = Resources.getResources().getExtendedProfile().getExtendedProfileData().containsKey(""+currentPage);
				if(isPageExist){
					// The page is already held in the map, so it is drawn from memory with
					// currentPage kept.
					isNetworkRequest = false;
					updateFields();
				}else{
					// The page is not loaded yet: it is requested with a save parameter that reads
					// "save=null", since a null String appends as the text null, and the later
					// redraw takes its page number from the profile.
					isNetworkRequest = true;
			    	StringBuffer stringBuffer = new StringBuffer();
					Resources.getResources().setSaveParam(null);
					String value = null;
					stringBuffer.append("save="); stringBuffer.append(value);
					NetManager.sendLoadExtendedProfileRequest(this,this,Resources.getResources().getExtendedProfile(),currentPage,stringBuffer,"UpdateExtendedProfile");
				}				
			}
		}else if(paramView == prevButton){
			if(isItemValuesUpdated()){
				isNextPressed = false;
				showSeletionDialog();
			}else{
				addItemValuesFromFields();
				// Previous stops at page 1; on page 1 only the field texts are copied back.
				if(currentPage > 1){
					isNetworkRequest = false;
					currentPage--;
					updateFields();
				}
			}
		}
	}
	
	
	/*------------------------------------------------------------------------------------------
	Method Name : onStart()
	Input Parameter : None
	Return : None
	Purpose : This function will start FLurry tracking agent.*/
	protected void onStart() {
		// Starts the analytics session, which onStop closes.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		mRedrawHandler = new RefreshHandler();
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; this flag says whether the profile data has just
		// been loaded.
		boolean isNetReq = extras.getBoolean("ISNETWORK_REQUEST");
		if(isNetReq){
			isNetworkRequest = true;
		}else{
			isNetworkRequest = false;
			// Without a fresh load the screen opens on the first page.
			currentPage = 1;
		}
		// Sets the layout and view fields; onResume relies on oneEditText being set here.
		updateFields();

	}
    @Override
    protected void onResume() {
    	super.onResume();  	    
	    InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for this window each time the screen resumes.
        inputMethodManager.toggleSoftInputFromWindow(oneEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);   	    
    }
  
    @Override
    protected void onStop(){
       super.onStop();
       	// Ends the analytics session begun in onStart.
       	FlurryAgent.onEndSession(this);
    }
	
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Only the first back press (repeat count 0) closes the screen; the event is still handed
		// to the superclass.
		if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0)) {
			finish();
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
	
	/**
	 * Inflates the layout again on every call, so all view fields and button listeners are fetched
	 * anew and settings from the last page do not carry over.
	 */
	public void updateFields() {
			setContentView(R.layout.extendedprofile_screen);
			profileButton = (Button) this.findViewById(R.id.profile_button);
			extendedProfileButton = (Button) this.findViewById(R.id.extendedprofile_button);
			profileButton.setTypeface(Resources.getResources().getCustomFont());
			extendedProfileButton.setTypeface(Resources.getResources().getCustomFont());
			profileButton.setOnClickListener(this);
			extendedProfileButton.setOnClickListener(this);

			pageNumberText = (TextView) this.findViewById(R.id.extended_pagenumber);
			oneTextView = (TextView) this.findViewById(R.id.one_textview);
			twoTextView = (TextView) this.findViewById(R.id.two_textview);
			threeTextView = (TextView) this.findViewById(R.id.three_textview);
			fourTextView = (TextView) this.findViewById(R.id.four_textview);
			fiveTextView = (TextView) this.findViewById(R.id.five_textview);

			oneEditText = (EditText) this.findViewById(R.id.one_edittext);
			twoEditText = (EditText) this.findViewById(R.id.two_edittext);
			threeEditText = (EditText) this.findViewById(R.id.three_edittext);
			fourEditText = (EditText) this.findViewById(R.id.four_edittext);
			fiveEditText = (EditText) this.findViewById(R.id.five_edittext);

			saveButton = (Button)this.findViewById(R.id.extendedsave_btn);
			nextButton = (Button)this.findViewById(R.id.extendednext_btn);
			prevButton = (Button)this.findViewById(R.id.extendedprev_btn);
			saveButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			prevButton.setOnClickListener(this);
			
			// After a network load the profile knows which page came back; otherwise currentPage
			// was already set by the caller.
			if(this.isNetworkRequest){
				currentPage = Resources.getResources().getExtendedProfile().getCurrentPage();
			}
			totalPages = Resources.getResources().getExtendedProfile().getTotalPages();
			Log.i("updateFields","CURREN PAGE"+currentPage);		
	        // The page must be in the map; the loop below reads its size.
	        extendedDataVector = (Vector<ExtendedDataItem>) Resources.getResources().getExtendedProfile().getExtendedProfileData().get(""+currentPage);
			
	        // For example, page 2 of 5 shows "2 of 5".
	        pageNumberText.setText(currentPage+" of "+totalPages);	
	        // Next is hidden on the last page and Previous on the first, so with one page both are
	        // hidden.
	        if(currentPage == totalPages){
	        	nextButton.setVisibility(View.INVISIBLE);
	        }else{
	        	nextButton.setVisibility(View.VISIBLE);
	        }
	        if(currentPage == 1){
	        	prevButton.setVisibility(View.INVISIBLE);
	        }else{
	        	prevButton.setVisibility(View.VISIBLE);
	        }
	        
	       
	        // Must run before the loop, because it clears every field and resets lines and focus
	        // that the loop then sets per item.
	        hadleFieldsVisibility();
	        
	        // Item i fills slot i; items past the fifth have no slot and are not shown.
	        for(int i=0; i<extendedDataVector.size(); i++){
	        	itemType = extendedDataVector.get(i).item_type;
	        	itemValue = extendedDataVector.get(i).item_value;
	        	displayTitle = extendedDataVector.get(i).display_title;
	        	/******************For updating one edit Text corresponding to one Display Title******************************/
	        	if(i == 0){
		        	oneTextView.setText(displayTitle);
		        	oneEditText.setText(itemValue);
		        	// A type matching none of the codes leaves the field as the layout defines it.
		        	if(itemType.equalsIgnoreCase(this.SINGLELINE_TEXT)){
		        		oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		            }else if (itemType.equalsIgnoreCase(SINGLELINE_NUMARIC)){
		        		oneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		        	}else if (itemType.equalsIgnoreCase(DATEPICKER)){
		        		// The picker result is written to the field that was tapped; its listener
		        		// makes it the current date field.
		        		this.currentDatePickerEditText = oneEditText;
		        		// Not focusable, so a tap runs the listener instead of opening the
		        		// keyboard.
		        		oneEditText.setFocusable(false);
		        		oneEditText.setOnClickListener(new DatePickerListener());
		            }else if(itemType.equalsIgnoreCase(MULTILINE)){
		            	// Multi-line items get a four-line field; other types stay at the one line
		            	// set by hadleFieldsVisibility.
		            	oneEditText.setLines(4);
		            }else if (itemType.equalsIgnoreCase(DROPDOWN)){
		            	this.currentDropDownEditText = oneEditText;
		        		oneEditText.setFocusable(false);
		        		// Dropdown options are the item_description split on "/". For example,
		        		// "A/B/C" gives three choices. Each listener keeps the choices of its
		        		// own field.
		        		currentDescription = extendedDataVector.get(i).item_description.split("/");
		        		oneEditText.setOnClickListener(new DropDownListener());
		            }
	        	}
	        	/******************For updating two edit Text corresponding to one Display Title******************************/
	        	else if(i == 1){
	        		// Slots two to five repeat slot one's handling for items 1 to 4.
	        		twoTextView.setText(displayTitle);
	        		twoEditText.setText(itemValue);
		        	if(itemType.equalsIgnoreCase(SINGLELINE_TEXT)){
		        		twoEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		            }else if (itemType.equalsIgnoreCase(SINGLELINE_NUMARIC)){
		            	twoEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		        	}else if (itemType.equalsIgnoreCase(DATEPICKER)){
		        		this.currentDatePickerEditText = twoEditText;
		        		twoEditText.setFocusable(false);
		        		twoEditText.setOnClickListener(new DatePickerListener());
		            }else if(itemType.equalsIgnoreCase(MULTILINE)){
		            	twoEditText.setLines(4);
		            }else if (itemType.equalsIgnoreCase(DROPDOWN)){
		            	this.currentDropDownEditText = twoEditText;
		        		twoEditText.setFocusable(false);
		        		currentDescription = extendedDataVector.get(i).item_description.split("/");
	            		twoEditText.setOnClickListener(new DropDownListener());
		            }
	        	}
	        	/******************For updating three edit Text corresponding to one Display Title******************************/
	        	else if(i==2){
		        	threeTextView.setText(displayTitle);
		        	threeEditText.setText(itemValue);
		        	if(itemType.equalsIgnoreCase(SINGLELINE_TEXT)){
		        		threeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		            }else if (itemType.equalsIgnoreCase(SINGLELINE_NUMARIC)){
		            	threeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		        	}else if (itemType.equalsIgnoreCase(DATEPICKER)){
		        		this.currentDatePickerEditText = threeEditText;
		        		threeEditText.setFocusable(false);
		        		threeEditText.setOnClickListener(new DatePickerListener());
		            }else if(itemType.equalsIgnoreCase(MULTILINE)){
		            	threeEditText.setLines(4);
		            }else if (itemType.equalsIgnoreCase(DROPDOWN)){
		            	this.currentDropDownEditText = threeEditText;
		        		threeEditText.setFocusable(false);
		        		currentDescription = extendedDataVector.get(i).item_description.split("/");
	            		threeEditText.setOnClickListener(new DropDownListener());
		            }
	        	}
	   	       /******************For updating four edit Text corresponding to one Display Title******************************/
	        	else if(i==3){
	        		fourTextView.setText(displayTitle);
	        		fourEditText.setText(itemValue);
		        	if(itemType.equalsIgnoreCase(SINGLELINE_TEXT)){
		        		fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		            }else if (itemType.equalsIgnoreCase(SINGLELINE_NUMARIC)){
		            	fourEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		        	}else if (itemType.equalsIgnoreCase(DATEPICKER)){
		        		fourEditText.setFocusable(false);
		        		this.currentDatePickerEditText = fourEditText;
		        		fourEditText.setOnClickListener(new DatePickerListener());
		            }else if(itemType.equalsIgnoreCase(MULTILINE)){
		            	fourEditText.setLines(4);
		            }else if (itemType.equalsIgnoreCase(DROPDOWN)){
		            	this.currentDropDownEditText = fourEditText;
		        		fourEditText.setFocusable(false);
		        		currentDescription = extendedDataVector.get(i).item_description.split("/");
		        		fourEditText.setOnClickListener(new DropDownListener());
		            }
	        	}
	        	/******************For updating five edit Text corresponding to one Display Title******************************/
	        	else if(i==4){
	        		fiveTextView.setText(displayTitle);
	        		fiveEditText.setText(itemValue);
		        	if(itemType.equalsIgnoreCase(SINGLELINE_TEXT)){
		        		fiveEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		            }else if (itemType.equalsIgnoreCase(SINGLELINE_NUMARIC)){
		            	fiveEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		        	}else if (itemType.equalsIgnoreCase(DATEPICKER)){
		        		this.currentDatePickerEditText = fiveEditText;
		        		fiveEditText.setFocusable(false);
		        		fiveEditText.setOnClickListener(new DatePickerListener());
		            }else if(itemType.equalsIgnoreCase(MULTILINE)){
		            	fiveEditText.setLines(4);
		            }else if (itemType.equalsIgnoreCase(DROPDOWN)){
		            	this.currentDropDownEditText = fiveEditText;
		        		fiveEditText.setFocusable(false);
		        		currentDescription = extendedDataVector.get(i).item_description.split("/");
						fiveEditText.setOnClickListener(new DropDownListener());
		            }
	        	}
	        }
		}
	
	/**
	 * Writes each visible slot's text into the item of the same index on the current page,
	 * changing the shared profile object in place; does nothing if the page is not in the map.
	 */
	private void addItemValuesFromFields(){
		Log.i("VALUES ADDED FROM FIELDS TO OBJECT","Current PG "+currentPage);
		if(Resources.getResources().getExtendedProfile().getExtendedProfileData().get(""+currentPage) != null){
			extendedDataVector = (Vector<ExtendedDataItem>) Resources.getResources().getExtendedProfile().getExtendedProfileData().get(""+currentPage);
			for(int i = 0; i < extendedDataVector.size(); i++){
				ExtendedDataItem item = extendedDataVector.elementAt(i);
				if(i==0){
					item.item_value = oneEditText.getText().toString();
				}else if(i==1){
					item.item_value = twoEditText.getText().toString();
				}else if(i==2){
					item.item_value = threeEditText.getText().toString();
				}else if(i==3){
					item.item_value = fourEditText.getText().toString();
				}else if(i==4){
					item.item_value = fiveEditText.getText().toString();					
				}
			}
		}
	}
	/**
	 * Returns true at the first slot whose text differs from its item's value, ignoring case, so
	 * "abc" against "ABC" counts as unchanged; returns false if the page is missing.
	 */
	private boolean isItemValuesUpdated(){
		Log.i("ITEM VALUE HAS BEEN CHANGED OR NOT ","Current PG"+currentPage);
		String itemValue;
		String fieldValue;
		if(Resources.getResources().getExtendedProfile().getExtendedProfileData().get(""+currentPage) != null){
			extendedDataVector = (Vector<ExtendedDataItem>) Resources.getResources().getExtendedProfile().getExtendedProfileData().get(""+currentPage);
			for(int i=0; i< extendedDataVector.size(); i++){
				itemValue = extendedDataVector.elementAt(i).item_value;
				if(i==0){
					fieldValue = oneEditText.getText().toString();
					if(!itemValue.equalsIgnoreCase(fieldValue)){
						return true;
					}
				}else if(i==1){
					fieldValue = twoEditText.getText().toString();
					if(!itemValue.equalsIgnoreCase(fieldValue)){
						return true;
					}
				}else if(i==2){
					fieldValue = threeEditText.getText().toString();
					if(!itemValue.equalsIgnoreCase(fieldValue)){
						return true;
					}
				}else if(i==3){
					fieldValue = fourEditText.getText().toString();
					if(!itemValue.equalsIgnoreCase(fieldValue)){
						return true;
					}
				}else if(i==4){
					fieldValue = fiveEditText.getText().toString();
					if(!itemValue.equalsIgnoreCase(fieldValue)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Both answers copy the field texts into the items first; only Yes sends them to the server
	 * before moving on.
	 */
	private void showSeletionDialog(){
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("Info")
		.setMessage("Do you want to save changes?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int selectedItem){
					addItemValuesFromFields();
					if(isNextPressed){
						boolean isContainsNextPage = false;
						// The next page's key is one past the current one, e.g. on page 2 it
						// checks "3".
						isContainsNextPage = Resources.getResources().getExtendedProfile().getExtendedProfileData().containsKey((currentPage+1)+"");
						if(isContainsNextPage){
							// The page is saved, then the next one, already loaded, is shown.
							isNetworkRequest = false;
							Resources.getResources().setSaveParam("N");
							saveDataOnServer("N");
							currentPage++;
							updateFields();
						}else{
							// Next page not loaded: the flag "Y" makes saveDataOnServer advance
							// currentPage, so one request both saves this page and asks for the
							// next.
							isNetworkRequest = false;
							Resources.getResources().setSaveParam("Y");
							saveDataOnServer("Y");
						}
					}else{
						// Previous always saves with "N", then steps back only when above page 1.
						Resources.getResources().setSaveParam("N");
						saveDataOnServer("N");
						if(currentPage > 1){
							isNetworkRequest = false;
							currentPage--;
							updateFields();
						}
					}
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int selectedItem) {
					// Field texts still go into the in-memory items, but nothing is sent.
					addItemValuesFromFields();
					if(isNextPressed){
						currentPage++;
						boolean isPageExist = false;
						isPageExist = Resources.getResources().getExtendedProfile().getExtendedProfileData().containsKey(""+currentPage);
						if(isPageExist){
							isNetworkRequest = false;
							updateFields();
						}else{
							isNetworkRequest = true;
					    	StringBuffer stringBuffer = new StringBuffer();
							Resources.getResources().setSaveParam(null);
							String value = null;
							stringBuffer.append("save="); stringBuffer.append(value);
							NetManager.sendLoadExtendedProfileRequest(ExtendedProfileScreen.this,ExtendedProfileScreen.this,Resources.getResources().getExtendedProfile(),currentPage,stringBuffer,"UpdateExtendedProfile");
						}	
					}else{
						if(currentPage > 1){
							isNetworkRequest = false;
							currentPage--;
							updateFields();
						}
					}
				}
			})
			.show();
	}
	
	/**
	 * Builds "save=flag" then "&itemId=value" for each item of the current page; e.g. items 7 with
	 * "Leg spin" and 9 with "" give "save=N&7=Leg+spin&9=".
	 */
	private void saveDataOnServer(String save){
		Log.i("saveDataOnServer","Current PG"+currentPage);
        // The current page must be in the map; its items should already hold the field texts.
        Vector<ExtendedDataItem> saveVector = (Vector<ExtendedDataItem>) Resources.getResources().getExtendedProfile().getExtendedProfileData().get(""+currentPage);
        StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("save="); stringBuffer.append(save);
        String id ;
        String value ;
		for(int i = 0; i < saveVector.size(); i++){
			id = saveVector.get(i).itemId;
			value = saveVector.get(i).item_value;
			stringBuffer.append("&"+id+"="); stringBuffer.append(encodeValue(value));
		}
		// With "Y" the request names the following page, and currentPage keeps that advanced value
		// afterwards.
		if(save.equalsIgnoreCase("Y")){
			currentPage = currentPage + 1;
		}
		NetManager.sendLoadExtendedProfileRequest(this,this,Resources.getResources().getExtendedProfile(),currentPage,stringBuffer,"UpdateExtendedProfile");
	}

	/**
	 * URL-encodes a value as UTF-8, spaces becoming "+"; null is returned as null and then
	 * appended as the text null.
	 */
	private static String encodeValue(String value){
		if(value == null){
			return value;
		}
		try{
			return URLEncoder.encode(value, "UTF-8");
		}catch(UnsupportedEncodingException e){
			return value;
		}
	}

	/**
	 * Starts whatever intent it is given.
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}
	
	/**
	 * Shows the first N slots for a page of N items (1 to 5) and hides the rest; other sizes leave
	 * the layout's visibility. Then every slot is set to one empty, focusable line, ready for the
	 * item settings.
	 */
	private void hadleFieldsVisibility(){
		int size = extendedDataVector.size();
		switch(size){
		case 1:
			oneTextView.setVisibility(View.VISIBLE);
			oneEditText.setVisibility(View.VISIBLE);
			twoTextView.setVisibility(View.GONE);
			twoEditText.setVisibility(View.GONE);
			threeTextView.setVisibility(View.GONE);
			threeEditText.setVisibility(View.GONE);
			fourTextView.setVisibility(View.GONE);
			fourEditText.setVisibility(View.GONE);
			fiveTextView.setVisibility(View.GONE);
			fiveEditText.setVisibility(View.GONE);
			break;
		case 2:
			oneTextView.setVisibility(View.VISIBLE);
			oneEditText.setVisibility(View.VISIBLE);
			twoTextView.setVisibility(View.VISIBLE);
			twoEditText.setVisibility(View.VISIBLE);
			threeTextView.setVisibility(View.GONE);
			threeEditText.setVisibility(View.GONE);
			fourTextView.setVisibility(View.GONE);
			fourEditText.setVisibility(View.GONE);
			fiveTextView.setVisibility(View.GONE);
			fiveEditText.setVisibility(View.GONE);
			break;
		case 3:
			oneTextView.setVisibility(View.VISIBLE);
			oneEditText.setVisibility(View.VISIBLE);
			twoTextView.setVisibility(View.VISIBLE);
			twoEditText.setVisibility(View.VISIBLE);
			threeTextView.setVisibility(View.VISIBLE);
			threeEditText.setVisibility(View.VISIBLE);
			fourTextView.setVisibility(View.GONE);
			fourEditText.setVisibility(View.GONE);
			fiveTextView.setVisibility(View.GONE);
			fiveEditText.setVisibility(View.GONE);
			break;
		case 4:
			oneTextView.setVisibility(View.VISIBLE);
			oneEditText.setVisibility(View.VISIBLE);
			twoTextView.setVisibility(View.VISIBLE);
			twoEditText.setVisibility(View.VISIBLE);
			threeTextView.setVisibility(View.VISIBLE);
			threeEditText.setVisibility(View.VISIBLE);
			fourTextView.setVisibility(View.VISIBLE);
			fourEditText.setVisibility(View.VISIBLE);
			fiveTextView.setVisibility(View.GONE);
			fiveEditText.setVisibility(View.GONE);
			break;
		case 5:
			oneTextView.setVisibility(View.VISIBLE);
			oneEditText.setVisibility(View.VISIBLE);
			twoTextView.setVisibility(View.VISIBLE);
			twoEditText.setVisibility(View.VISIBLE);
			threeTextView.setVisibility(View.VISIBLE);
			threeEditText.setVisibility(View.VISIBLE);
			fourTextView.setVisibility(View.VISIBLE);
			fourEditText.setVisibility(View.VISIBLE);
			fiveTextView.setVisibility(View.VISIBLE);
			fiveEditText.setVisibility(View.VISIBLE);
			break;
		}
		oneEditText.setLines(1);
		twoEditText.setLines(1);
		threeEditText.setLines(1);
		fourEditText.setLines(1);
		fiveEditText.setLines(1);
		oneEditText.setText("");
		twoEditText.setText("");
		threeEditText.setText("");
		fourEditText.setText("");
		fiveEditText.setText("");
		oneEditText.setFocusable(true);
		twoEditText.setFocusable(true);
		threeEditText.setFocusable(true);
		fourEditText.setFocusable(true);
		fiveEditText.setFocusable(true);
	}
	
	
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // The picker opens on today's date
            Calendar c = Calendar.getInstance();
            return new DatePickerDialog(this, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        // Any other id gets no dialog.
        return null;
    }

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear counts from 0, as Calendar does, so it goes straight into set.
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			date = c.getTime();
			updateDateField();
		}
	};
	
	/**
	 * Formats with "yyyy, MM, dd", turns commas into dashes and drops spaces, giving
	 * year-month-day with the month and day padded to two digits.
	 */
	private void updateDateField() {
		if (date == null) {
			date = new Date();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy, MM, dd");
		String date_str = sdf.format(date);
		String text_str = date_str.replace(',', '-').replace(" ", "");
		currentDatePickerEditText.setText(text_str);
		// Puts the cursor after the first character of the new text.
		currentDatePickerEditText.setSelection(1);
	}
	
	/**
	 * Lists currentDescription with the first choice marked; a tap dismisses the dialog and writes
	 * that choice into currentDropDownEditText.
	 */
	public void showDescriptionOptions() {
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("Options")
		.setSingleChoiceItems(currentDescription, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int selectedItem) {
					alertDialog.dismiss();
					currentDropDownEditText.setText(currentDescription[selectedItem]);
				}
			})
			.show();
	}

	
	/**
	 * Makes the tapped field the target of the picker result before opening the date dialog.
	 */
	class DatePickerListener implements OnClickListener{
		public void onClick(View view) {
			currentDatePickerEditText = (EditText) view;
			showDialog(DATE_DIALOG_ID);
		}
	}
	
	class DropDownListener implements OnClickListener{
		/**
		 * Holds currentDescription as it stood when updateFields created this listener, which is
		 * the choices of this field's item.
		 */
		private final String[] options = currentDescription;
		public void onClick(View view) {
			currentDropDownEditText = (EditText) view;
			// Restores this field's choices to the shared array that showDescriptionOptions reads.
			currentDescription = options;
			showDescriptionOptions();
		}
	}
	
	/**
	 * Runs updateFields on the thread whose looper it was created on, which is the one running
	 * onCreate.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			ExtendedProfileScreen.this.updateFields();
		}

		public void sleep(long delayMillis) {
			// Dropping pending messages first means repeated calls leave only the latest redraw
			// waiting.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	/**
	 * Asks for a redraw one second later; each call within that second pushes the redraw back.
	 */
	public void updateView() {
		mRedrawHandler.sleep(1000);
	}
	public void arrowRightClick(View view) {

	}
	public void arrowLeftClick(View view) {
		// Closes the screen.
		super.finish();
		finish();
	}
}
