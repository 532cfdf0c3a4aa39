/*
 * Turns horizontal flings into moves through the news list and shows toasts for vertical flings. A
 * right fling steps back one item and a left fling steps forward one. Each step stores the new
 * index in Resources, makes that item the current news and marks it read in the database. It also
 * requests the item's detail over the network when Resources holds none for it. onFling returns
 * true whenever a fling passes the horizontal or vertical thresholds.
 */
package com.rennevan.autumn.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.NewsDetail;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.NewsListScreen;

import java.util.Vector;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    private Context context;
    
    /**
     * A horizontal fling needs at least 150 px of x travel, under 100 px of y drift and an x speed
     * of at least 100. The vertical test uses the same numbers with the axes swapped.
     */
    private static final int SWIPE_MIN_DISTANCE = 150;
    
    private static final int SWIPE_MAX_OFF_PATH = 100;
    
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /**
     * Target index of the latest fling, derived from the index stored in Resources.
     */
    int postion;
    
    public MyGestureListener(Context _context){
    	this.context=_context;
    	
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        
        boolean swiped = false;
        float dX = e2.getX() - e1.getX();
        // dY is start minus end, so a positive value means the finger moved up the screen.
        float dY = e1.getY() - e2.getY();
        // Example: dX = 200, dY = 40 and velocityX = 600 pass all three tests, and because dX is
        // positive the fling moves to the previous item.
        if (Math.abs(dY) < SWIPE_MAX_OFF_PATH && Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY && Math.abs(dX) >= SWIPE_MIN_DISTANCE) {
          Vector<News> newsList;

            if (dX > 0) {
              // NewsListScreen.dbNews picks the list source: the static vData when true, otherwise
              // the list held in Resources.
              if(!NewsListScreen.dbNews){
            	newsList=Resources.getResources().getNewsList().getVData();
              } else {
            	newsList=NewsListScreen.vData;
              }
                postion=Resources.getResources().getNewsListScreenPostion()-1;

                // At the first item the index becomes -1, so nothing changes, yet swiped is still
                // set and the fling is consumed.
                if(newsList!=null && postion>=0){
            	Resources.getResources().setNewsListScreenPostion(postion);
            	
            	Resources.getResources().setNews(newsList.get(postion));
                  NewsDetail newsDetail = Resources.getResources().getNewsHashMapValue(Resources.getResources().getNews().news_Item_ID);
                  
                  // Marks the item read before any fetch, and the database handler is opened and
                  // closed around that single update.
                  final int READ = 1;
                  DatabaseHandler db = new DatabaseHandler(context);
                  db.open();
                  db.updateNewsItem(Resources.getResources().getNews().news_Item_ID, READ);
                  db.close();
                  
                  // The detail is requested only when Resources has nothing stored for this item
                  // id.
                  if (newsDetail == null)
                    NetManager.getDetailedNews(context, context, Resources.getResources().getNewsDetail(), Resources.getResources().getNews().news_Item_ID, -1); 
                
                }
                swiped = true;
            } else {
            	
            	if(!NewsListScreen.dbNews){
                	  newsList=Resources.getResources().getNewsList().getVData();
                    } else {
                  	newsList=NewsListScreen.vData;
                    }
                    postion=Resources.getResources().getNewsListScreenPostion()+1;

            	// Upper bound: from the last index, size - 1, the next index equals size, so the
            	// fling changes nothing.
            	if(newsList!=null && postion<newsList.size()){
           
            	 Resources.getResources().setNewsListScreenPostion(postion);
 		        Resources.getResources().setNews(newsList.get(postion));
               
                NewsDetail newsDetail = Resources.getResources().getNewsHashMapValue(Resources.getResources().getNews().news_Item_ID);
                
                final int READ = 1;
                DatabaseHandler db = new DatabaseHandler(context);
                db.open();
                db.updateNewsItem(Resources.getResources().getNews().news_Item_ID, READ);
                db.close();
                
                if (newsDetail == null)
                  NetManager.getDetailedNews(context, context, Resources.getResources().getNewsDetail(), Resources.getResources().getNews().news_Item_ID, -1); 
                
            }
            swiped = true;
            }
        } else if (Math.abs(dX) < SWIPE_MAX_OFF_PATH && Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY && Math.abs(dY) >= SWIPE_MIN_DISTANCE) {
            
            // Vertical flings only show a toast and never change the news position.
            if (dY > 0) {
                
                Toast.makeText(CCApplication.getInstance().getApplicationContext(), "Up Swipe", Toast.LENGTH_SHORT).show();
                
            } else {
                
                Toast.makeText(CCApplication.getInstance().getApplicationContext(), "Down Swipe", Toast.LENGTH_SHORT).show();
                
            }
            
            swiped = true;
        }
        return swiped;
    }

}
