/*
 * Holds the package's C2D_MESSAGE permission name as one static string constant.
 */
package com.rennevan.cricketcompanion.ui;

public final class Manifest 
{
    public static final class permission 
    {
            public static final String C2D_MESSAGE="com.rennevan.cricketcompanion.ui.permission.C2D_MESSAGE";

    }

}
