/*
 * Binds a list of MyLocations to RecyclerView rows showing the place's name or nickname, a live
 * clock in the place's time zone, its date or the today text, its hour offset from the device and
 * its short zone name. Rows come from LocationViewHolder, and the offset and zone text come from
 * TimeZoneHelper. The adapter keeps the very list it was given, so removeItem, restoreItem and
 * addItem change the caller's list and then notify RecyclerView. Row taps go to the context, which
 * the constructor casts to LocationClickListener.
 */
package com.bridelix.ustimeclock.services;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocationAdapter extends RecyclerView.Adapter<LocationViewHolder> {
    private static final String mainFormat = "h:mm";
    private static final String amPmFormat = "a";
    /**
     * Both calendars are reassigned on every bind, so they only hold values for the row bound
     * last.
     */
    Calendar todayCalendar;
    Calendar calendar;
    /**
     * Its time zone is reset to the row's zone on every bind before formatting, giving the
     * weekday, short month and two-digit day there.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd");
    SimpleDateFormat amPmDateFormat = new SimpleDateFormat("a");
    private Context context;
    private List<MyLocations> locationList = new ArrayList<>();
    private LocationClickListener locationClickListener;
    public LocationAdapter(Context context, List<MyLocations> locationList) {
        this.context =context;
        this.locationList = locationList;
        // Throws ClassCastException unless the context implements LocationClickListener; a null
        // context leaves the listener null, which the click handler checks.
        locationClickListener = (LocationClickListener)context;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LocationViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.robotothin);
        holder.textClockMain.setTypeface(typeface);
        final MyLocations myLocation = locationList.get(position);
        FavoriteLocation favoriteLocation = myLocation.getFavoriteLocation();
        // The location id is used as a time zone ID; TimeZone.getTimeZone falls back to GMT for an
        // ID it does not recognise.
        dateFormat.setTimeZone(TimeZone.getTimeZone(favoriteLocation.getLocationId()));
        amPmDateFormat.setTimeZone(TimeZone.getTimeZone(favoriteLocation.getLocationId()));
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(favoriteLocation.getLocationId()));

        String locationName = favoriteLocation.getName();
        String locationNickName = favoriteLocation.getNickName();


        // A case-insensitive match of name and country blanks the country line so the same word is
        // not shown twice, e.g. name "Singapore" with country "SINGAPORE".
        if (locationName.equalsIgnoreCase(favoriteLocation.getCountry())) {
            holder.textViewName.setText(locationName);
            holder.textViewCountry.setText("");
        } else {
            holder.textViewName.setText(locationName);
            holder.textViewCountry.setText(favoriteLocation.getCountry());
        }

        holder.textViewName.setSelected(true);

        // A non-empty nickname replaces both lines; getNickName must not return null, or length()
        // throws.
        if(locationNickName.length() > 0){
            holder.textViewName.setText(locationNickName);
            holder.textViewCountry.setText("");
        }

        holder.textClockMain.setTimeZone(favoriteLocation.getLocationId());
        // Only the 12-hour pattern is set, so in 24-hour mode the main clock keeps its default
        // 24-hour format while the AM/PM clock is hidden further down.
        holder.textClockMain.setFormat12Hour(mainFormat);

        holder.textClockAmPm.setTimeZone(favoriteLocation.getLocationId());
        holder.textClockAmPm.setFormat12Hour(amPmFormat);
        holder.textClockAmPm.setFormat24Hour(amPmFormat);
        String dateText = dateFormat.format(calendar.getTimeInMillis());
        // Only the day of month is compared, against today's date when the row is bound.
        todayCalendar = Calendar.getInstance(Locale.getDefault());
        if( todayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)){
            dateText = context.getString(R.string.today);
        }
        // The row text becomes the date or today string, a comma, then the offset wording.
        dateText = dateText + ", " + TimeZoneHelper.displayHourDifference(context, calendar);
        holder.textViewDate.setText(dateText);
        String timeZoneText = TimeZoneHelper.displayTimeZone(calendar, TimeZone.SHORT);
        holder.textViewTimeZone.setText(timeZoneText);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(locationClickListener != null){
                    locationClickListener.onClick(myLocation);
                }
            }
        });
        if(DateFormat.is24HourFormat(context)){
            holder.textClockAmPm.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return locationList.size();
    }

    /**
     * Position must be inside the list; notifying just that row lets RecyclerView animate the
     * removal without rebinding the rest.
     */
    public void removeItem(int position) {
        locationList.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(MyLocations myLocation, int position) {
        locationList.add(position, myLocation);
        notifyItemInserted(position);
    }

    /**
     * Same insert as restoreItem; a range of one at position reports the same change as
     * notifyItemInserted.
     */
    public void addItem(MyLocations myLocation, int position) {
        locationList.add(position, myLocation);
        notifyItemRangeInserted(position, 1);
    }

    public interface LocationClickListener {
         void onClick(MyLocations myLocation);
    }
}
