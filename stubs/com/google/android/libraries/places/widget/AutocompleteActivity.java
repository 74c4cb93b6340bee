// Stand-in for Places SDK's AutocompleteActivity: only its error result code is used here.
package com.google.android.libraries.places.widget;

public final class AutocompleteActivity {

    public static final int RESULT_ERROR = 2;

    private AutocompleteActivity() {
    }
}
