/*
 * Scans a QR code from the camera preview and returns its text to the caller. The camera opens
 * only when both the surface exists and the decode thread runs, which is whichever of onResume and
 * surfaceCreated comes last. Each frame arrives through a one-shot callback, is decoded on the
 * HandlerThread, and its result is posted back to the main thread. A miss re-arms the callback, so
 * at most one frame is in flight. onPause releases the camera and stops the thread, and onDecoded
 * drops results that arrive after that.
 */
package com.torvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvonix.R;
import com.torvonix.myzxing.camera.open.DefaultOpenCameraInterface;

import java.io.IOException;
import java.util.List;

/**
 * QR code scanner. Preview frames are decoded one at a time on a background thread; the first
 * code read is returned as setResult(100, intent with String extra "qrCode"). Back cancels.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Custom result code given to setResult on success; a back press leaves the default
     * RESULT_CANCELED.
     */
    public static final int RESULT_QRCODE = 100;

    private SurfaceHolder surfaceHolder;
    /**
     * Kept across pauses, so a resume while the surface still exists reopens the camera at once.
     */
    private boolean hasSurface = false;
    private Camera camera;
    /**
     * Copied into locals for each frame in onPreviewFrame, so the decode thread never reads these
     * fields.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Used only on the decode thread, one frame at a time, so it is never used by two threads at
     * once.
     */
    private final QRCodeReader qrCodeReader = new QRCodeReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Created during field initialisation on the main thread, so results posted to it run on the
     * main looper.
     */
    private final Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume because onPause quits the previous one.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // On a first start the surface is not there yet; surfaceCreated opens the camera then.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            // decodeHandler is non-null only between onResume and onPause, so a surface created
            // while paused waits for onResume to open the camera.
            if (decodeHandler != null && camera == null) {
                openCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera() {
        try {
            camera = new DefaultOpenCameraInterface().open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // The screen is portrait; camera frames are landscape.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                // Parameters are written back only when the focus mode changed. The preview size
                // read below is the current one either way.
                camera.setParameters(parameters);
            }
            Camera.Size size = parameters.getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // One-shot delivery means only the next frame arrives. onDecoded re-arms it after each
            // miss, which throttles decoding to one frame at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            // Also releases a camera that opened before a later step failed, such as
            // setPreviewDisplay.
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback before stopping keeps frames from arriving for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // After onPause decodeHandler is null, so a late frame is ignored and nothing re-arms the
        // callback.
        if (decodeHandler == null || data == null) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        });
    }

    /**
     * Returns the text of a QR code in an NV21 preview frame, or null when none is read.
     */
    private String decode(byte[] data, int width, int height) {
        // The whole frame is the luminance area. NV21 stores width*height luma bytes first, and
        // only those are read. The frame is decoded unrotated, in landscape, even though the
        // display is turned 90 degrees.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs in finally so the reader starts clean for the next frame whether decoding
            // succeeded or threw.
            qrCodeReader.reset();
        }
    }

    private void onDecoded(String text) {
        // The camera is gone once the screen is paused; a late result is dropped.
        if (camera == null) {
            return;
        }
        if (text != null) {
            // The camera is released before finishing so no more frames or callbacks run.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("qrCode", text);
            setResult(RESULT_QRCODE, intent);
            finish();
        } else {
            camera.setOneShotPreviewCallback(this);
        }
    }
}
