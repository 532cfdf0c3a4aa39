package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.InningExtra;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.ResultScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;
import com.rennevan.cricketcompanion.ui.TwoLargeLinesScreen;

import java.io.InputStream;
import java.util.Vector;

/**
 * Parses the tournament results stream: the match list, then a points-table flag, then the groups
 * when the flag is 1. Results stay in fields for the screen to read afterwards.
 */
public class TournamentTab implements DataListener {

    private Vector matchVector = null;
    private Matches matchobj = null;
    private Vector vGroups = null;
    private int pointsTableData = 0;
    /**
     * Stays -1 until a response with matches is parsed; after that it holds the flag from the
     * stream.
     */
    private int isPointsTableData = -1;

    /* Get matches(Scorecard) Vector */
    public Vector getMatchVector() {
        return matchVector;
    }

    /* Get Inning Object form Vector. This object contains whole data of Points
     * Table */
    public Vector getGroups() {
        return vGroups;
    }

    /* Get Whther Results to be show */
    public int isPointsTable() {
        return isPointsTableData;
    }

    /* Cancel Request */
    @Override
    public void cancleRequest() {
        // Clearing isLive stops setResultsData from switching screens for a response still being
        // parsed, because that step checks isLive.
        if (httpWorker != null) {
            httpWorker.isLive = false;
            httpWorker = null;
        }
        Resources.getResources().setIRequestCode(0);

    }

    /* To Get Data Arrive From Server */
    @Override
    public void dataArrived(Object object, InputStream ins) {
        CommunicationUtil communicationUtil = new CommunicationUtil();
        setResultsData(ins, object, communicationUtil);

    }

    /**
     * Stream order: match count, then per match a date string, an id int and a result string, then
     * the points-table flag. A count of 0 stops reading there and shows the "not available" alert
     * without touching any field.
     */
    public void setResultsData(InputStream ins, Object object,
                               CommunicationUtil communicationUtil) {
        int matchData = 0;
        try {

            // Read Match Data Size
            matchData = communicationUtil.readInt(ins);
            // if Data Size is Empty return with popup
            if (matchData != 0) {

                matchVector = new Vector();
                matchVector.removeAllElements();
                // Loop through Match Data Size --
                for (int i = 0; i < matchData; i++) {
                    // Initiate Match Object and read Match info from server
                    matchobj = new Matches();
                    matchobj.date = communicationUtil.readString(ins);
                    matchobj.matchId = communicationUtil.readInt(ins);
                    // The title joins date and result: date "D" and result "R" give "D - R".
                    matchobj.netResult = communicationUtil.readString(ins);

                    /*
                     * Combine Date and Match Name to show match title in List
                     */
                    matchobj.line1Data = matchobj.date + " - "
                            + matchobj.netResult;
                    // Add to Vector
                    matchVector.addElement(matchobj);
                }

                // read isPointsTable int which defins to show Ponits table or
                // not to on Tournament screen
                isPointsTableData = communicationUtil.readInt(ins);
                // A flag other than 0 or 1 leaves isPointTable unchanged and reads no group data.
                if (isPointsTableData == 0) {
                    Resources.getResources().isPointTable = false;
                    // No table: the previous tournament's groups are dropped.
                    vGroups = new Vector();
                } else if (isPointsTableData == 1) {
                    Resources.getResources().isPointTable = true;
                    pointsTableData = setPointsTableData(ins,
                            communicationUtil, object);
                }
                System.gc();
                Runtime.getRuntime().gc();

                // Only a live worker moves on to the next screen. cancleRequest then sets
                // httpWorker to null, so a later response cannot pass this check.
                if (httpWorker != null && httpWorker.isLive) {
                    if (object instanceof ResultScreen) {
                        // A ResultScreen needs at least one points-table group when the tournament
                        // has a table. A SingleLineScreen is shown without that check.
                        if (isPointsTableData == 0 || pointsTableData > 0) {
                            ((ResultScreen) object).showTournamentScreen();

                        } else {
                            Resources
                                    .getResources()
                                    .getPopUpScreen()
                                    .showAlert(
                                            (ResultScreen) object,
                                            5,
                                            "Info",
                                            "Results info is not available. Please retry later.",
                                            true);
                        }

                    } else if (object instanceof SingleLineScreen) {
                        ((SingleLineScreen) object).showTournamentScreen();
                    } else if (object instanceof TwoLargeLinesScreen) {
                        ((TwoLargeLinesScreen) object).showTournamentScreen();
                    }
                    cancleRequest();
                }
            } else {
                // With zero matches the request is cancelled before the alert is shown.
                cancleRequest();
                System.gc();
                Runtime.getRuntime().gc();
                if (object instanceof ResultScreen) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((ResultScreen) object,
                                    5,
                                    "Info",
                                    "Results info is not available. Please retry later.", true);
                } else if (object instanceof SingleLineScreen) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((SingleLineScreen) object,
                                    5,
                                    "Info",
                                    "Results info is not available. Please retry later.", true);
                }
            }
        } catch (Exception e) {
            // Any read error, including a stream that ends early, lands here. Only a ResultScreen
            // gets an alert.
            Runtime.getRuntime().gc();
            if (object instanceof ResultScreen) {
                Resources.getResources().getPopUpScreen()
                        .showAlert((ResultScreen) object,
                                5,
                                "Info",
                                "Results info is not available. Please retry later.", true);
            }
        }
    }

    public HTTPWorker httpWorker = null;

    @Override
    public void setHTTPWorker(HTTPWorker hTTPWorker) {
        this.httpWorker = hTTPWorker;
    }

    /*
     * Read Inning and Points Table Inning. The Inning has inning extra Object
     * holding the group name, and Points table Object contains drawing result.
     */
    public int setPointsTableData(InputStream ins,
                                  CommunicationUtil communicationUtil, Object object) {
        // Reads an unused int, the group count, then per group a name and a team count, each team
        // followed by seven strings. Returns the group count; a read error is thrown on.
        int pointTableSize = 0;
        // vGroups is replaced on every call, so groups from an earlier response are gone even if
        // this read fails.
        vGroups = new Vector();
        try {
            // This int comes before the group count and is read only to keep the stream position.
            communicationUtil.readInt(ins);
            //read groups size
            pointTableSize = communicationUtil.readInt(ins);
            // if group size exist return
            if (pointTableSize > 0) {
                //read group
                for (int k = 0; k < pointTableSize; k++) {
                    Inning inningData = new Inning();
                    inningData.inningExtra = new InningExtra();
                    //read group name
                    inningData.inningExtra.groupName = communicationUtil
                            .readString(ins);
                    //read teams inside group size
                    int inningDataSize = communicationUtil.readInt(ins);
                    for (int l = 0; l < inningDataSize; l++) {
                        Matches pointsTable = new Matches();
                        //team elements data
                        pointsTable.teamName = communicationUtil
                                .readString(ins);
                        // Team fields arrive as strings in this fixed order: name, played, wins,
                        // losses, ties, points, net result.
                        pointsTable.matchPlayed = communicationUtil
                                .readString(ins);
                        pointsTable.wins = communicationUtil.readString(ins);
                        pointsTable.losed = communicationUtil.readString(ins);
                        pointsTable.tie = communicationUtil.readString(ins);
                        pointsTable.points = communicationUtil.readString(ins);
                        pointsTable.netResult = communicationUtil
                                .readString(ins);
                        inningData.pointsTableVector.addElement(pointsTable);
                    }
                    //add inning data to (points table) group vector
                    vGroups.add(inningData);
                }
                return pointTableSize;
            } else {
                System.gc();
                Runtime.getRuntime().gc();
                return pointTableSize;
            }

        } catch (Exception e) {
            Runtime.getRuntime().gc();
            // Thrown on to setResultsData, whose catch skips the tournament screen and alerts a ResultScreen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void startProgressBar(Object object) {
        Intent progressBar = null;
        if (object instanceof ResultScreen) {
            // The calling screen is the Context for the progress Intent. Other caller types get no
            // progress bar but are still registered below.
            progressBar = new Intent((ResultScreen) object,
                    (ProgressBarScreen.class));
            ((ResultScreen) object).showProgressBar(progressBar);

        } else if (object instanceof SingleLineScreen) {
            progressBar = new Intent((SingleLineScreen) object,
                    (ProgressBarScreen.class));
            ((SingleLineScreen) object).showProgressBar(progressBar);
        }
        Resources.getResources().setDatalistener(this);
    }

}
