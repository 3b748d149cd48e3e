/*
 * Opens the device's default camera through Camera.open, as an OpenCameraInterface.
 */
package com.torvonix.myzxing.camera.open;

import android.hardware.Camera;

/**
 * Open a camera
 */
public final class DefaultOpenCameraInterface implements OpenCameraInterface {

    @Override
    public Camera open() {
        return Camera.open();
    }
}
