/*
 * Holds the views of one location row, inflated from location_list_layout with each child looked
 * up once so later binds can reuse them. LocationAdapter fills the text and clock views;
 * RecyclerItemTouchHelper moves only viewForeground during swipes and drags and shows
 * viewBackground beneath it.
 */
package com.bridelix.ustimeclock.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.ustimeclock.R;

public class LocationViewHolder extends RecyclerView.ViewHolder {
    public TextClock textClockMain;
    public TextView textViewName;
    public TextView textViewCountry;
    public TextClock textClockAmPm;
    public TextView textViewDate;
    public TextView textViewTimeZone;

    public RelativeLayout viewBackground;
    public CardView viewForeground;
    public View rootView;

    public LocationViewHolder(LayoutInflater inflater, View parent) {
        // Inflates without attaching, since RecyclerView adds rows itself; parent supplies the
        // layout params and must be a ViewGroup for the cast.
        super(inflater.inflate(R.layout.location_list_layout, (ViewGroup) parent, false));
        textClockMain = itemView.findViewById(R.id.textClockForTime);
        textViewName = itemView.findViewById(R.id.textViewForLocationName);
        textViewCountry = itemView.findViewById(R.id.textViewForCountry);
        textClockAmPm = itemView.findViewById(R.id.textClockForAM_PM);
        textViewDate = itemView.findViewById(R.id.textViewForDate);
        textViewTimeZone = itemView.findViewById(R.id.textViewTimeZone);

        // rootView is the same object as itemView.
        rootView = itemView;

        viewBackground = rootView.findViewById(R.id.view_background);
        viewForeground = itemView.findViewById(R.id.view_foreground);
    }
}
