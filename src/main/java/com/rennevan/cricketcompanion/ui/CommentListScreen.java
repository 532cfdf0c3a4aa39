/*
 * Shows the comments list as the single page of a ViewPager backed by MainFragmentPagerAdaptor.
 * After setup it records itself in a static field so other code can call repaintScreen. The static
 * object field holds the parent screen, which removeIntent asks to drop its intent when the back
 * key is pressed.
 */
package com.rennevan.cricketcompanion.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.rennevan.autumn.fragments.CommentsFragment;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.MainFragmentPagerAdaptor;
import com.rennevan.autumn.utils.Utils;

import java.util.List;
import java.util.Vector;

public class CommentListScreen extends FragmentActivity {
    
	 private List<Fragment> fragments = null;
	 public ViewPager mStadiumPager;
	 public MainFragmentPagerAdaptor mStadiumAdapter;
	 /**
	  * Set only after the Resources check passes, so it never points to a screen without an
	  * adapter.
	  */
	 static CommentListScreen commentListScreen = null;
	 /**
	  * Parent screen; removeIntent acts on it only when it is a FullScoreCardTabView.
	  */
	 static Object object = null;

	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list__fragment_screen);
        if(Resources.resources != null){
	        mStadiumPager = (ViewPager)findViewById(R.id.viewPager);
	        fragments = new Vector<Fragment>();
	        fragments.add(new CommentsFragment());
	        mStadiumAdapter = new MainFragmentPagerAdaptor(super.getSupportFragmentManager(), fragments);
	        mStadiumPager.setAdapter(mStadiumAdapter);
	        // The pager holds one fragment, so keeping one offscreen page keeps the comments
	        // fragment alive.
	        mStadiumPager.setOffscreenPageLimit(1);
	        commentListScreen = this;
        }else{
        	Utils.restartAppAfterProcessKilled(this);
        }
      
    }

    public void repaintScreen(){
    	// Index 0 is the only page; this needs the adapter built in onCreate, which exists only
    	// when Resources was present.
    	CommentsFragment fragmentCommentList = (CommentsFragment) mStadiumAdapter.getFragment(0); 
    	fragmentCommentList.updateCommentsView(fragmentCommentList.getView());
    }
    private void removeIntent(){
    	if (object instanceof FullScoreCardTabView) {
			((FullScoreCardTabView)object).removeIntent();
		}
    }
    
    /**
     * Handles key presses; on the back key the parent screen's intent is removed first.
     * 
     * @param keyCode the pressed key code.
     * @param event   the key event.
     * @return the result of the default key handling.
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back press, with a repeat count of 0, calls removeIntent; every key still
		// goes to the default handling, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 removeIntent();
			 flag = super.onKeyDown(keyCode, event);
		}else{
			 flag = super.onKeyDown(keyCode, event);
		}
	    return flag;
	}
	
}
