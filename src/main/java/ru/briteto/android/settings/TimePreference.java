/*
 * Stores a time of day as an "hour:minute" string in shared preferences and edits it in a dialog
 * that holds a TimePicker. onSetInitialValue parses the persisted or declared default string into
 * mHour and mMinute. The picker built by onCreateDialogView is filled from those fields in
 * onBindDialogView and read back in onDialogClosed. Each accepted value goes through setTime,
 * which persists it, and then updateSummary shows it formatted as HH:mm.
 */
package ru.briteto.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimePreference extends DialogPreference {
    private int mHour = 0;
    private int mMinute = 0;
    private TimePicker picker = null;

    /**
     * Fallback when nothing has been persisted yet.
     */
    private final String DEFAULT_VALUE = "00:00";

    /**
     * Both parsers split on ":" without validation, so a string with no colon makes getMinute
     * throw ArrayIndexOutOfBoundsException, and non-numeric pieces throw NumberFormatException.
     */
    private static int getHour( String time ) {
        String[] pieces = time.split( ":" );

        return( Integer.parseInt( pieces[ 0 ] ) );
    }

    private static int getMinute( String time ) {
        String[] pieces = time.split( ":" );

        return( Integer.parseInt( pieces[ 1 ] ) );
    }

    public TimePreference( Context context ) {
        this( context, null );
    }

    public TimePreference( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public TimePreference( Context ctxt, AttributeSet attrs, int defStyle ) {
        super( ctxt, attrs, defStyle );

        setPositiveButtonText( "Set" );
        setNegativeButtonText( "Cancel" );
    }

    @Override protected View onCreateDialogView() {
        picker = new TimePicker( getContext() );

        picker.setIs24HourView( DateFormat.is24HourFormat( getContext() ) );

        return( picker );
    }

    /**
     * The framework calls onCreateDialogView before this method, so picker is set by the time the
     * fields are copied into it.
     */
    @Override protected void onBindDialogView( View v ) {
        super.onBindDialogView( v );

        picker.setCurrentHour( mHour );
        picker.setCurrentMinute( mMinute );
    }

    @Override
    protected void onDialogClosed( boolean positiveResult ) {
        super.onDialogClosed( positiveResult );

        if( positiveResult ) {
            int hour = picker.getCurrentHour();
            int minute = picker.getCurrentMinute();

            String time = toTime( hour, minute );

            // The value is stored only if the listener accepts it; with no listener registered,
            // callChangeListener returns true.
            if( callChangeListener( time ) ) {
                setTime( hour, minute );
                updateSummary();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue( TypedArray a, int index ) {
        return( a.getString( index ) );
    }

    @Override protected void onSetInitialValue( boolean restoreValue, Object defaultValue ) {
        String time = null;

        // The else branch needs a default value declared for the preference, because defaultValue
        // is dereferenced.
        if( restoreValue ) {
            time = getPersistedString( DEFAULT_VALUE );
        } else {
            time = defaultValue.toString();
        }

        setTime( getHour( time ), getMinute( time ) );
        updateSummary();
    }

    /**
     * Persists even when called from onSetInitialValue, so a declared default is written to
     * storage on first use.
     */
    private void setTime( int hour, int minute ) {
        mHour = hour;
        mMinute = minute;

        String time = toTime( mHour, mMinute );

        persistString( time );
        notifyDependencyChange( shouldDisableDependents() );
        notifyChanged();
    }

    /**
     * Not zero-padded: hour 9 and minute 5 give "9:5".
     */
    private String toTime( int hour, int minute ) {
        return ( hour + ":" + minute );
    }

    /**
     * Parsing uses Locale.US so ASCII digits are expected; a ParseException yields null.
     */
    private static Date toDate( String strTime ) {
        try {
            return new SimpleDateFormat( "HH:mm", Locale.US ).parse( strTime );
        } catch( ParseException e ) {
            return null;
        }
    }

    /**
     * If parsing fails, the raw string is returned unchanged as the summary.
     */
    private static String timeToString( String time ) {
        Date date = toDate( time );

        if( date != null ) {
            SimpleDateFormat outputFormat = new SimpleDateFormat( "HH:mm", Locale.getDefault() );
            return outputFormat.format( date );
        } else {
            return time;
        }
    }

    private void updateSummary() {
        String time = String.valueOf( mHour ) + ':' + String.valueOf( mMinute );
        time = timeToString( time );
        setSummary( time );
    }
}
