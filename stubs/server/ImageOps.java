// Stand-in for the image server's image work (detection, removal, enhancement, background removal), done with OpenCV.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import nu.pattern.OpenCV;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/** The work behind each endpoint of {@link ImageServer}: encoded image bytes in, answer out. */
final class ImageOps {

    /** Detection works on the image scaled to this longest side; polygons are normalised anyway. */
    private static final int DETECT_SIDE = 512;
    /** Background removal segments the image scaled to this longest side, then scales the matte back. */
    private static final int GRABCUT_SIDE = 400;
    /** Removal fills the mask's surroundings scaled to at most this longest side. */
    private static final int INPAINT_SIDE = 768;
    /** At most this many regions are answered, the largest first. */
    private static final int MAX_REGIONS = 8;

    private static boolean loaded;

    private ImageOps() {
    }

    /** Loads OpenCV's native library (from the openpnp jar) once. */
    static synchronized void load() {
        if (!loaded) {
            OpenCV.loadLocally();
            loaded = true;
        }
    }

    private static Mat decode(byte[] bytes, int flags) {
        Mat image = Imgcodecs.imdecode(new MatOfByte(bytes), flags | Imgcodecs.IMREAD_IGNORE_ORIENTATION);
        if (image.empty()) throw new IllegalArgumentException("not a decodable image");
        return image;
    }

    private static byte[] encode(String ext, Mat image, int... params) {
        MatOfByte out = new MatOfByte();
        if (!Imgcodecs.imencode(ext, image, out, new MatOfInt(params))) {
            throw new IllegalStateException("could not encode " + ext);
        }
        return out.toArray();
    }

    private static Mat scaledTo(Mat image, int side) {
        double scale = Math.min(1.0, side / (double) Math.max(image.cols(), image.rows()));
        if (scale >= 1.0) return image;
        Mat small = new Mat();
        Imgproc.resize(image, small, new Size(Math.max(1, Math.round(image.cols() * scale)),
                Math.max(1, Math.round(image.rows() * scale))), 0, 0, Imgproc.INTER_AREA);
        return small;
    }

    /**
     * The regions that stand out from the background as JSON {"segments": {"0": [[x,y],...], ...}}:
     * the outer contours of the largest salient regions (see {@link #salient}), simplified into polygons.
     */
    static String detect(byte[] imageBytes) {
        Mat small = scaledTo(decode(imageBytes, Imgcodecs.IMREAD_COLOR), DETECT_SIDE);
        int w = small.cols();
        int h = small.rows();
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(salient(small), contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        double minArea = 0.002 * w * h;
        contours.removeIf(c -> Imgproc.contourArea(c) < minArea);
        contours.sort((a, b) -> Double.compare(Imgproc.contourArea(b), Imgproc.contourArea(a)));

        StringBuilder json = new StringBuilder("{\"segments\":{");
        int id = 0;
        for (MatOfPoint contour : contours) {
            if (id == MAX_REGIONS) break;
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f polygon = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, polygon, 0.004 * Imgproc.arcLength(curve, true), true);
            Point[] points = polygon.toArray();
            if (points.length < 3) continue;
            if (id > 0) json.append(',');
            json.append('"').append(id++).append("\":[");
            for (int i = 0; i < points.length; i++) {
                if (i > 0) json.append(',');
                json.append(String.format(Locale.ROOT, "[%.5f,%.5f]", points[i].x / w, points[i].y / h));
            }
            json.append(']');
        }
        return json.append("}}").toString();
    }

    /**
     * The pixels that stand out from the background (255), as a cleaned binary mask of {@code bgr}.
     * The background's colours are those of the image's border: the centres of up to three clusters
     * of the border pixels (Lab), each holding at least a tenth of them (sky and ground, say). A
     * pixel's saliency is its smoothed colour difference (CIE Lab distance) to the nearest of them; it
     * stands out above the Otsu threshold, held between 8 and 12 so that a plain image yields nothing
     * and a moderately distinct object beside a very distinct one still counts.
     */
    private static Mat salient(Mat bgr) {
        int w = bgr.cols();
        int h = bgr.rows();
        Mat lab = new Mat();
        Imgproc.GaussianBlur(bgr, lab, new Size(5, 5), 0);
        lab.convertTo(lab, CvType.CV_32FC3, 1.0 / 255);
        Imgproc.cvtColor(lab, lab, Imgproc.COLOR_BGR2Lab);

        Mat saliency = null;
        for (double[] colour : borderColours(lab)) {
            Mat diff = new Mat();
            Core.subtract(lab, new Scalar(colour), diff);
            Core.multiply(diff, diff, diff);
            List<Mat> channels = new ArrayList<>();
            Core.split(diff, channels);
            Mat distance = new Mat();
            Core.add(channels.get(0), channels.get(1), distance);
            Core.add(distance, channels.get(2), distance);
            Core.sqrt(distance, distance);
            if (saliency == null) saliency = distance;
            else Core.min(saliency, distance, saliency);
        }
        Mat saliency8 = new Mat();
        saliency.convertTo(saliency8, CvType.CV_8U, 4); // 4 steps per unit of colour difference (CIE76)

        Mat binary = new Mat();
        double otsu = Imgproc.threshold(saliency8, binary, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);
        Imgproc.threshold(saliency8, binary, Math.min(Math.max(otsu, 32), 48), 255, Imgproc.THRESH_BINARY);
        int k = Math.max(3, (Math.min(w, h) / 100) | 1);
        Imgproc.morphologyEx(binary, binary, Imgproc.MORPH_OPEN,
                Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(3, 3)));
        Imgproc.morphologyEx(binary, binary, Imgproc.MORPH_CLOSE,
                Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(k, k)));
        return binary;
    }

    /** The background's colours: centres of the clusters of the border pixels' Lab values. */
    private static List<double[]> borderColours(Mat lab) {
        int w = lab.cols();
        int h = lab.rows();
        int band = Math.max(1, Math.min(w, h) / 50);
        List<float[]> pixels = new ArrayList<>();
        float[] row = new float[w * 3];
        for (int y = 0; y < h; y++) {
            lab.get(y, 0, row);
            for (int x = 0; x < w; x++) {
                if (y < band || y >= h - band || x < band || x >= w - band) {
                    pixels.add(new float[] {row[3 * x], row[3 * x + 1], row[3 * x + 2]});
                }
            }
        }
        Mat samples = new Mat(pixels.size(), 3, CvType.CV_32F);
        for (int i = 0; i < pixels.size(); i++) samples.put(i, 0, pixels.get(i));
        int clusters = Math.min(3, pixels.size());
        Mat labels = new Mat();
        Mat centres = new Mat();
        Core.kmeans(samples, clusters, labels, new TermCriteria(TermCriteria.COUNT + TermCriteria.EPS, 20, 1.0),
                3, Core.KMEANS_PP_CENTERS, centres);
        int[] counts = new int[clusters];
        for (int i = 0; i < labels.rows(); i++) counts[(int) labels.get(i, 0)[0]]++;
        List<double[]> colours = new ArrayList<>(); // never empty: the largest cluster holds a third at least
        for (int c = 0; c < clusters; c++) {
            if (counts[c] >= pixels.size() / 10) {
                colours.add(new double[] {centres.get(c, 0)[0], centres.get(c, 1)[0], centres.get(c, 2)[0]});
            }
        }
        return colours;
    }

    /**
     * The image with the mask's white area inpainted from its surroundings, as PNG. The mask is
     * scaled to the image; a mask with alpha counts only its opaque white. An object mask (mode "1",
     * a detected polygon drawn tight around the object) is widened more than a painted one, to take
     * the object's edge and shadow along. The work is done on the mask's bounding box with a margin,
     * scaled down to at most {@link #INPAINT_SIDE}; the filled pixels are scaled back and laid into the
     * image inside the mask only, so everything else keeps its full-resolution pixels.
     */
    static byte[] remove(byte[] imageBytes, byte[] maskBytes, boolean objectMode) {
        Mat image = decode(imageBytes, Imgcodecs.IMREAD_COLOR);
        Mat maskIn = decode(maskBytes, Imgcodecs.IMREAD_UNCHANGED);
        Mat gray = new Mat();
        if (maskIn.channels() == 4) {
            List<Mat> bgra = new ArrayList<>();
            Core.split(maskIn, bgra);
            Mat bgr = new Mat();
            Core.merge(bgra.subList(0, 3), bgr);
            Imgproc.cvtColor(bgr, gray, Imgproc.COLOR_BGR2GRAY);
            Core.multiply(gray, bgra.get(3), gray, 1.0 / 255);
        } else if (maskIn.channels() == 3) {
            Imgproc.cvtColor(maskIn, gray, Imgproc.COLOR_BGR2GRAY);
        } else {
            gray = maskIn;
        }
        if (gray.depth() != CvType.CV_8U) gray.convertTo(gray, CvType.CV_8U, 1.0 / 257);
        if (gray.cols() != image.cols() || gray.rows() != image.rows()) {
            Imgproc.resize(gray, gray, image.size(), 0, 0, Imgproc.INTER_LINEAR);
        }
        Mat mask = new Mat();
        Imgproc.threshold(gray, mask, 127, 255, Imgproc.THRESH_BINARY);
        if (Core.countNonZero(mask) == 0) return encode(".png", image);

        int minSide = Math.min(image.cols(), image.rows());
        int grow = objectMode ? Math.max(3, minSide / 100) : Math.max(2, minSide / 300);
        Imgproc.dilate(mask, mask, Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE,
                new Size(2 * grow + 1, 2 * grow + 1)));

        Rect box = Imgproc.boundingRect(mask);
        int margin = Math.max(16, Math.max(box.width, box.height) / 4);
        int x0 = Math.max(0, box.x - margin);
        int y0 = Math.max(0, box.y - margin);
        int x1 = Math.min(image.cols(), box.x + box.width + margin);
        int y1 = Math.min(image.rows(), box.y + box.height + margin);
        Rect roi = new Rect(x0, y0, x1 - x0, y1 - y0);
        Mat region = image.submat(roi);
        Mat regionMask = mask.submat(roi);
        Mat smallRegion = scaledTo(region, INPAINT_SIDE);
        Mat smallMask = new Mat();
        Imgproc.resize(regionMask, smallMask, smallRegion.size(), 0, 0, Imgproc.INTER_NEAREST);
        if (smallRegion != region) {
            Imgproc.dilate(smallMask, smallMask, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
        }
        Mat filled = new Mat();
        Photo.inpaint(smallRegion, smallMask, filled, 5, Photo.INPAINT_TELEA);
        if (filled.cols() != region.cols() || filled.rows() != region.rows()) {
            Imgproc.resize(filled, filled, region.size(), 0, 0, Imgproc.INTER_CUBIC);
        }
        filled.copyTo(region, regionMask);
        return encode(".png", image);
    }

    /**
     * The image with its lightness stretched towards the full range (1st..99th percentile to 0..255,
     * blended 60:40 with the original lightness so that colours keep their look) and sharpened with
     * an unsharp mask, as JPEG.
     */
    static byte[] enhance(byte[] imageBytes) {
        Mat image = decode(imageBytes, Imgcodecs.IMREAD_COLOR);
        Mat lab = new Mat();
        Imgproc.cvtColor(image, lab, Imgproc.COLOR_BGR2Lab);
        List<Mat> channels = new ArrayList<>();
        Core.split(lab, channels);
        Mat lightness = channels.get(0);
        Mat hist = new Mat();
        Imgproc.calcHist(List.of(lightness), new MatOfInt(0), new Mat(), hist, new MatOfInt(256),
                new org.opencv.core.MatOfFloat(0, 256));
        double total = lightness.total();
        int low = 0;
        int high = 255;
        double sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += hist.get(i, 0)[0];
            if (sum <= 0.01 * total) low = i;
            if (sum < 0.99 * total) high = i + 1;
        }
        if (high - low > 8) {
            double gain = 255.0 / (high - low);
            Mat stretched = new Mat();
            lightness.convertTo(stretched, CvType.CV_8U, gain, -low * gain);
            Core.addWeighted(stretched, 0.6, lightness, 0.4, 0, lightness);
            Core.merge(channels, lab);
            Imgproc.cvtColor(lab, image, Imgproc.COLOR_Lab2BGR);
        }
        Mat blurred = new Mat();
        double sigma = Math.max(1.0, Math.min(image.cols(), image.rows()) / 400.0);
        Imgproc.GaussianBlur(image, blurred, new Size(0, 0), sigma);
        Mat sharp = new Mat();
        Core.addWeighted(image, 1.6, blurred, -0.6, 0, sharp);
        return encode(".jpg", sharp, Imgcodecs.IMWRITE_JPEG_QUALITY, 95);
    }

    /**
     * The foreground on transparency, as PNG with alpha: grabCut on the scaled image, seeded with the
     * rectangle inset by 5% of each side (outside it is background) and, inside it, the salient
     * pixels (see {@link #salient}) as probable foreground and the rest as probable background; with
     * no salient pixel inside, the rectangle alone seeds it. The matte is scaled back, cleaned and
     * softened at its edge.
     */
    static byte[] removeBackground(byte[] imageBytes) {
        Mat image = decode(imageBytes, Imgcodecs.IMREAD_COLOR);
        Mat small = scaledTo(image, GRABCUT_SIDE);
        int w = small.cols();
        int h = small.rows();
        int insetX = Math.max(1, w / 20);
        int insetY = Math.max(1, h / 20);
        Mat matte = new Mat(small.size(), CvType.CV_8UC1, Scalar.all(0));
        if (w > 2 * insetX + 1 && h > 2 * insetY + 1) {
            Rect rect = new Rect(insetX, insetY, w - 2 * insetX, h - 2 * insetY);
            Mat labels = new Mat(small.size(), CvType.CV_8UC1, Scalar.all(Imgproc.GC_BGD));
            Mat inside = labels.submat(rect);
            inside.setTo(Scalar.all(Imgproc.GC_PR_BGD));
            Mat seeds = salient(small).submat(rect);
            int mode = Imgproc.GC_INIT_WITH_RECT;
            if (Core.countNonZero(seeds) > 0) {
                inside.setTo(Scalar.all(Imgproc.GC_PR_FGD), seeds);
                mode = Imgproc.GC_INIT_WITH_MASK;
            }
            Imgproc.grabCut(small, labels, rect, new Mat(), new Mat(), 5, mode);
            Mat fg = new Mat();
            Mat probableFg = new Mat();
            Core.compare(labels, Scalar.all(Imgproc.GC_FGD), fg, Core.CMP_EQ);
            Core.compare(labels, Scalar.all(Imgproc.GC_PR_FGD), probableFg, Core.CMP_EQ);
            Core.bitwise_or(fg, probableFg, matte);
            Imgproc.morphologyEx(matte, matte, Imgproc.MORPH_OPEN,
                    Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(3, 3)));
        }
        Mat alpha = new Mat();
        Imgproc.resize(matte, alpha, image.size(), 0, 0, Imgproc.INTER_LINEAR);
        double soft = Math.max(0.8, Math.min(image.cols(), image.rows()) / 600.0);
        Imgproc.GaussianBlur(alpha, alpha, new Size(0, 0), soft);
        List<Mat> bgra = new ArrayList<>();
        Core.split(image, bgra);
        bgra.add(alpha);
        Mat out = new Mat();
        Core.merge(bgra, out);
        return encode(".png", out);
    }
}
