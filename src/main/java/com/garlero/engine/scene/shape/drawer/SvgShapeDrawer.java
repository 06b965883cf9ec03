/*
 * Draws a shape from SVG path data stretched over a caller's rect, in three layers: a shadow, the
 * node drawer's content clipped to the shape, then an optional border. The constructor parses the
 * path data once and keeps it with its bounds. getPath maps the parsed path onto a target rect and
 * caches the result until the rect changes. drawShape uses that path for all three layers and
 * reads the border and shadow settings held in fields, so a setter's change shows on the next
 * draw.
 */
package com.garlero.engine.scene.shape.drawer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.PathParser;

import com.garlero.engine.scene.ElementColorModel;
import com.garlero.engine.scene.collage.node.NodeDrawer;
import com.garlero.engine.scene.text.shadow.ShadowConfig;

/**
 * Draws an SVG path (path data, the "d" attribute) stretched over a rect: the shadow under it,
 * the node drawer's content clipped to it, then the border along it.
 */
public class SvgShapeDrawer {
    private final String svgPath;
    private final NodeDrawer nodeDrawer;
    /**
     * The parsed path in its own coordinate space, never modified; getPath writes transformed
     * copies into the path field.
     */
    private final Path source;
    private final RectF sourceBounds = new RectF();
    private final Path path = new Path();
    /**
     * Cache key for getPath: holds a copy of the last rect, so callers may reuse and mutate their
     * own RectF.
     */
    private final RectF lastRect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth = 0f;
    private ElementColorModel borderColor = new ElementColorModel(0, null, 1f);
    private ShadowConfig shadowConfig;

    public SvgShapeDrawer(String svgPath, NodeDrawer nodeDrawer) {
        this.svgPath = svgPath;
        this.nodeDrawer = nodeDrawer;
        Path parsed;
        try {
            parsed = PathParser.createPathFromPathData(svgPath);
        } catch (RuntimeException e) {
            parsed = null;
        }
        // Unparseable data gives an empty path, so clipping to it leaves the node content hidden
        // rather than failing the constructor.
        source = parsed != null ? parsed : new Path();
        // Exact bounds of the source path: the from-rect for every mapping and the basis of the
        // aspect ratio.
        source.computeBounds(sourceBounds, true);
        borderPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0);
    }

    public String getSvgPath() { return svgPath; }

    /** Width / height of the path's bounds (1 for an empty path). */
    public float getSVGAspectRatio() {
        if (sourceBounds.width() <= 0f || sourceBounds.height() <= 0f) return 1f;
        // For example, source bounds of 200 × 100 give 2.
        return sourceBounds.width() / sourceBounds.height();
    }

    public float getBorderWidth() { return borderWidth; }
    public void setBorderWidth(float value) { borderWidth = value; }
    public ElementColorModel getBorderColor() { return borderColor; }
    public void setBorderColor(ElementColorModel value) { borderColor = value; }
    public ShadowConfig getShadowConfig() { return shadowConfig; }

    public void setShadowConfig(ShadowConfig value) {
        shadowConfig = value;
        // The shadow settings go straight into the paint here, so drawShape only checks for null
        // before drawing the shadow.
        if (value != null) shadowPaint.setShadowLayer(value.getRadius(), value.getDx(), value.getDy(), value.getColor());
        else shadowPaint.clearShadowLayer();
    }

    /** The path stretched over [rect]; rebuilt only when the rect changes. */
    public Path getPath(RectF rect) {
        // RectF.equals compares the four coordinates, so an equal rect reuses the path built last
        // time.
        if (!rect.equals(lastRect)) {
            lastRect.set(rect);
            // FILL scales x and y separately, so the shape can distort: a 24 × 24 source over a
            // 100 × 50 rect scales by about 4.17 horizontally and 2.08 vertically, and the
            // source's offset is mapped onto rect.left/top.
            matrix.setRectToRect(sourceBounds, rect, Matrix.ScaleToFit.FILL);
            path.reset();
            // Writes into the reused path, leaving source untouched for the next rect.
            source.transform(matrix, path);
        }
        return path;
    }

    public void drawShape(Canvas canvas, RectF rect) { drawShape(canvas, rect, 1f); }

    /** [scale] is the element's scale, by which the border width is divided to look constant. */
    public void drawShape(Canvas canvas, RectF rect, float scale) {
        Path p = getPath(rect);
        // Shadow first, so the content and the border cover it.
        if (shadowConfig != null) canvas.drawPath(p, shadowPaint);
        // The clip is undone in finally, so a throwing node drawer cannot leave later drawing on
        // this canvas clipped to the shape.
        int save = canvas.save();
        try {
            canvas.clipPath(p);
            nodeDrawer.setBounds(rect);
            nodeDrawer.draw(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
        // The border is drawn after the restore, so it is not clipped and the stroke straddles the
        // shape's edge.
        if (borderWidth > 0f && borderColor.getOpacity() > 0f) {
            borderPaint.setColor(borderColor.getColor());
            // The alpha is set after setColor, which would otherwise replace it; opacity is
            // clamped to 0..1 first, so 0.5 gives 127 and 1.7 gives 255.
            borderPaint.setAlpha((int) (Math.max(0f, Math.min(1f, borderColor.getOpacity())) * 255f));
            // Dividing by the element's scale keeps the on-screen width steady: width 6 at scale 2
            // strokes 3 units, which the scale brings back to 6; a zero scale is treated as 1.
            borderPaint.setStrokeWidth(borderWidth / (scale == 0f ? 1f : scale));
            canvas.drawPath(p, borderPaint);
        }
    }

}
