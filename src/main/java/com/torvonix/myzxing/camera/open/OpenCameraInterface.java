/*
 * Abstraction over getting a Camera instance; implementations decide which camera is opened.
 */
package com.torvonix.myzxing.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {
    Camera open();
}
