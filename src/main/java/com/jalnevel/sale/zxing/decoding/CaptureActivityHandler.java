package com.jalnevel.sale.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalnevel.sale.ui.MipcaActivityCapture;
import com.jalnevel.sale.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * Starts the preview and decodes its frames on a thread of its own, one at a time, until one
 * holds a code: that one goes to the capture screen's handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int FAILED = 3;

    private final MipcaActivityCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread thread = new HandlerThread("decode");
    private final Handler decoder;
    private boolean running = true;

    /** The capture screen passes no formats and no charset (null): every format is read. */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        thread.start();
        decoder = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decoder, DECODE);
        activity.drawViewfinder();
    }

    /** Turns the landscape camera frame upright, then reads its luminance plane. */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        obtainMessage(result != null ? DECODED : FAILED, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODED) {
            running = false;
            activity.handleDecode((Result) msg.obj, null);
        } else {
            CameraManager.get().requestPreviewFrame(decoder, DECODE);
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        thread.quit();
        try {
            thread.join(500);
        } catch (InterruptedException e) {
            // the decoder ends by itself
        }
        removeCallbacksAndMessages(null);
    }
}
