// Stand-in for Places SDK's AddressComponent.
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {

    private final String shortName;
    private final List<String> types;

    /**
     * Short name only; the SDK class also has getName.
     */
    public AddressComponent(String shortName, List<String> types) {
        this.shortName = shortName;
        this.types = types;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
