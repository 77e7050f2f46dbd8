// Stand-in for the camera preview view of the "mycamera" module (com.example.terry.mycamera.camare):
// only the members this app calls. It stands in for the camera device: a picture is a file's bytes.
package com.example.terry.mycamera.camare;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A camera preview. takePicture() hands the bytes of {@link #PICTURE_FILE} to the listener.
 */
public class CameraPreview extends View {

    private static final String TAG = "CameraPreview";

    /**
     * Path of the picture file that is "in front of the lens" for this run (for example a JPEG).
     * takePicture() delivers its bytes; null means there is nothing to take.
     */
    public static String PICTURE_FILE = null;

    /** Receives the picture taken by the camera. */
    public interface OnCameraStatusListener {
        /** Called with the picture's bytes (for example a JPEG) once the camera has stopped. */
        void onCameraStopped(byte[] data);
    }

    private OnCameraStatusListener listener;
    private FocusView focusView;
    private boolean previewing = true;
    private boolean lightOn;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view that shows the focus area. */
    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a picture: reads {@link #PICTURE_FILE} and hands its bytes to the listener on the
     * calling thread; the preview then stops. Logs and delivers nothing when no file is set or it
     * cannot be read.
     */
    public void takePicture() {
        String path = PICTURE_FILE;
        if (path == null) {
            Log.w(TAG, "takePicture: no picture file set");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w(TAG, "takePicture: cannot read " + path, e);
            return;
        }
        previewing = false;
        if (listener != null) {
            listener.onCameraStopped(out.toByteArray());
        }
    }

    /** Starts the preview again. */
    public void start() {
        previewing = true;
    }

    /** Switches the torch on. */
    public void openLight() {
        lightOn = true;
    }

    /** Switches the torch off. */
    public void offLight() {
        lightOn = false;
    }
}
