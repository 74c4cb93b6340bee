// Stand-in for Google Maps' CameraUpdate: the blank map has no camera to move.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
