/*
 * Shows a tab of eight placeholder suggestions in an expandable list, with each suggestion as a
 * group and its replies as that group's children. onCreateView inflates the layout on its first
 * call and then reuses it. On every call it refills the shared list and attaches a new adapter
 * that holds a reference to that same list. The adapter draws groups and children from one row
 * layout, caches the row's text views in a ViewHolder kept in the row's tag, and applies the
 * shared custom font each time a row is bound.
 */
package com.rennevan.autumn.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * This class populates the saved tab with suggestions and their replies
 *
 */
public class SavedTabsFragment extends Fragment { 


	
	/**
	 * Shared by every adapter this fragment creates. Each onCreateView clears it before adding the
	 * suggestions again.
	 */
	List<Suggestion> vector = new ArrayList<Suggestion>();
	  /**
	   * Cached root view, so later calls to onCreateView return the same view instead of inflating
	   * it again; it is inflated with no parent.
	   */
	  View view=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		     	
		if(view==null){
			view=inflater.inflate(R.layout.saved_tab, null);
		}
		
		ExpandableListView elv=(ExpandableListView)view.findViewById(R.id.list);
		
         
        vector.clear();
        // Adds eight identical entries, each with the same description, date and user name, so the
        // list always holds exactly eight groups after this loop.
        for(int i=0;i<8;i++){
        	
        	Suggestion sugg=new Suggestion();
        	sugg.setSuggestionDesc("informal suggestion");
            sugg.setPostedOn("22-05-2013");
            sugg.setUserName("demo_user");
           
            vector.add(sugg);
        
        }
        
        // Only logs the hosting activity's class; the adapter below is attached whatever that
        // activity is.
        if(getActivity() instanceof StadiumScreen){
         System.out.println(getActivity().getClass());	
        }else{
        	 System.out.println("activity is not instance of livescorecrowdscreen");
        }
        
        // A new adapter is created on every call, but it wraps the same list object that was just
        // cleared and refilled.
        elv.setAdapter(new SavedTabsListAdapter(getActivity(),vector));
		return view;
	}

	/**
	 * This is the adapter class for the saved tab
	 *
	 */
	public class SavedTabsListAdapter extends BaseExpandableListAdapter{

		private Context context;
		private List<Suggestion> vector;

		/**
		 * @param context
		 *            :contains the current screen's context
		 * @param vector
		 *            :contains the suggestions to show
		 */
		public SavedTabsListAdapter(Context context, List<Suggestion> vector) {
			this.context = context;
			this.vector = vector;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 */
		@Override
		public int getGroupCount() {
			return this.vector.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			
			// The child count comes straight from the suggestion's reply list, so a group with no
			// replies shows no children.
			return this.vector.get(groupPosition).getReplies().size();
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return this.vector.get(groupPosition);
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.vector.get(groupPosition).getReplies().get(childPosition);
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 */
		@Override
		public long getGroupId(int groupPosition) {
			// Ids are just positions, so a group's id changes if the list is reordered.
			return groupPosition;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Uses only the child position, so the first child of every group has id 0.
			return childPosition;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#hasStableIds()
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			View v = convertView;
			// A recycled row already carries its ViewHolder in its tag, so the text views are
			// looked up only when a new row is inflated.
			if(v==null){
				v= LayoutInflater.from(context).inflate(R.layout.social_listview, null);
				holder = new ViewHolder();
				holder.senderName = (TextView)v.findViewById(R.id.sender_name);
				holder.sentTime = (TextView)v.findViewById(R.id.time);
				holder.message = (TextView)v.findViewById(R.id.msg);
				
				v.setTag(holder);
			}else{
				holder = (ViewHolder)v.getTag(); 
			}
			
			Suggestion data = this.vector.get(groupPosition);
			
			holder.senderName.setText(data.getUserName());
			holder.sentTime.setText(data.getPostedOn());
			holder.message.setText(data.getSuggestionDesc());
			
			// The font is set on every bind, so recycled rows get it too.
			holder.senderName.setTypeface(Resources.getResources().getCustomTextFont());
			holder.sentTime.setTypeface(Resources.getResources().getCustomTextFont());
			holder.message.setTypeface(Resources.getResources().getCustomTextFont());
			
			return v;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			View v = convertView;
			if(v==null){
				v= LayoutInflater.from(context).inflate(R.layout.social_listview, null);
				// Padding is applied only when a child row is first inflated; a recycled child row
				// keeps the padding from when it was created.
				v.setPadding(15,5, 15, 5);
				holder = new ViewHolder();
				holder.senderName = (TextView)v.findViewById(R.id.sender_name);
				holder.sentTime = (TextView)v.findViewById(R.id.time);
				holder.message = (TextView)v.findViewById(R.id.msg);
				
				v.setTag(holder);
			}else{
				holder = (ViewHolder)v.getTag(); 
			}
			
			Suggestion data = this.vector.get(groupPosition);
			
			// Each reply is cast to Suggestion and drawn with the same three fields as its parent
			// group.
			holder.senderName.setText(((Suggestion) data.getReplies().get(childPosition)).getUserName());
			holder.sentTime.setText(((Suggestion) data.getReplies().get(childPosition)).getPostedOn());
			holder.message.setText(((Suggestion) data.getReplies().get(childPosition)).getSuggestionDesc());
			
			holder.senderName.setTypeface(Resources.getResources().getCustomTextFont());
			holder.sentTime.setTypeface(Resources.getResources().getCustomTextFont());
			holder.message.setTypeface(Resources.getResources().getCustomTextFont());
			
			return v;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning false means taps on replies cannot select them.
			return false;
		}
		
		class ViewHolder{
			TextView senderName,sentTime,message;
			ListView repliesList; 
		}

	}
}
