package io.dcloud.zhixue.activity.zxing.camera;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera (a device the host doesn't have): its preview frame is the picture file
 * the run names in the system property "zhixue.camera" (PNG or JPEG), handed over as the luminance
 * plane of an NV21 preview frame on a camera thread. No picture named or readable: no frame.
 */
public class CameraManager {
    public static final String PICTURE = "zhixue.camera";

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    public void requestPreviewFrame(PreviewCallback callback) {
        new Thread(() -> {
            String path = System.getProperty(PICTURE);
            try {
                BufferedImage img = path == null ? null : ImageIO.read(new File(path));
                if (img == null) {
                    return;
                }
                int w = img.getWidth(), h = img.getHeight();
                byte[] nv21 = new byte[w * h * 3 / 2];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int rgb = img.getRGB(x, y);
                        nv21[y * w + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
                    }
                }
                callback.onPreviewFrame(nv21, w, h);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "camera").start();
    }
}
