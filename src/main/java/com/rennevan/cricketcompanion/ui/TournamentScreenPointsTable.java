/*
 * Shows the tournament points table. onCreate takes the group list from
 * Resources.getPointsTableVector(), which TournamentTabView stores before it creates its tabs, and
 * binds it to a PointsTableAdapter. A null or empty list gets no adapter and shows the
 * pointsdata_id message instead. Row selection is accepted but does nothing, and the right arrow
 * only logs.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.PointsTableAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class TournamentScreenPointsTable extends ListActivity implements AdapterView.OnItemSelectedListener {
	private Vector<Inning> groupVector = null;
	private TextView dataNotText;
    
    private PointsTableAdapter adapter = null;

    int arrowPosition=0;
    
    @Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
    
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.tournament_list_screen);
		if(Resources.resources!=null){
			groupVector = Resources.getResources().getPointsTableVector();
			dataNotText = (TextView)this.findViewById(R.id.pointsdata_id);
				// The null check comes before size() so that a missing list shows the message
				// instead of throwing a NullPointerException.
				if(groupVector != null && groupVector.size() > 0 ){
					adapter = new PointsTableAdapter(this,groupVector);
					setListAdapter(adapter);
					// The no-data message is hidden only when rows exist, so it and the list never
					// show content at the same time.
					dataNotText.setVisibility(View.GONE);
				}else{
	
					dataNotText.setVisibility(View.VISIBLE);
				}
			getListView().setScrollContainer(true);
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
    }
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
    	
    }
    public void onNothingSelected(AdapterView<?> parent){
	}
	@Override
    protected void onResume() {
           super.onResume();
           // Set again on resume because sibling screens overwrite the shared current-context
           // field.
           CCApplication.currentActicityContext = this;
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	public void arrowLeftClick(View view){
		
		super.finish();
        this.finish();

	}
	public void arrowRightClick(View view){
		
		Log.i(" info ","right key is presssed");
		
	}

	
}
