/*
 * Lets the user draw strokes over an image by touch and keeps them across view state saving.
 * onTouchEvent starts a LineInfo on each press, using the current line type, and appends points
 * until release; onDraw redraws every stroke each frame. Type 1 strokes are drawn as red connected
 * segments. Type 2 strokes cover 40-pixel cells along their path, each filled with one color
 * sampled from the image bitmap. The bitmap and grid size are taken from the drawable on the first
 * frame that has a type 2 stroke.
 */
package com.minebex.android.feedback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 可涂画的图片.
 */
public class PaintAbleImageView extends ImageView {
    private ArrayList<LineInfo> lines;
    private Paint linePaint;
    private int lineType;
    private LineInfo currentLine;
    private Paint fillPaint;
    /**
     * Marks cells already filled in the current frame, so overlapping points don't redraw a cell;
     * sized gridRows by gridCols.
     */
    private boolean[][] drawnGrid;
    private Drawable drawable;
    private Bitmap bitmap; // 位图
    private int gridRows, gridCols; // 网格横纵数量
    /**
     * Side of a grid cell in bitmap pixels; a 400 by 320 bitmap gives 10 columns and 8 rows.
     */
    private static final int cellSize = 40;

    public PaintAbleImageView(Context context) {
        super(context);
        this.lineType = 1;
        this.fillPaint = new Paint();
        this.linePaint = new Paint();
        this.lines = new ArrayList<>();
        this.linePaint.setColor(Color.RED);
        this.linePaint.setStrokeWidth(5.0f);
    }

    public PaintAbleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.lineType = 1;
        this.fillPaint = new Paint();
        this.linePaint = new Paint();
        this.lines = new ArrayList<>();
        this.linePaint.setColor(Color.RED);
        this.linePaint.setStrokeWidth(5.0f);
    }

    public PaintAbleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.lineType = 1;
        this.fillPaint = new Paint();
        this.linePaint = new Paint();
        this.lines = new ArrayList<>();
        this.linePaint.setColor(Color.RED);
        this.linePaint.setStrokeWidth(5.0f);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Passes the live list, not a copy, into the saved state.
        return new LineInfoSavedState(super.onSaveInstanceState(), lines);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        LineInfoSavedState lineInfoSavedState = (LineInfoSavedState) state;
        ArrayList<LineInfo> lineList = lineInfoSavedState.lines;
        // A null list in the state keeps the current strokes.
        if (lineList != null) {
            lines = lineList;
        }
        super.onRestoreInstanceState(lineInfoSavedState.getSuperState());
    }

    /**
     * 设置线条类型
     *
     * @param lineType 线条类型，线条1，填充2
     */
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * 滑动线条
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // The new stroke is added at press time so it shows while it is being drawn; the
                // type captured here is not changed by later setLineType calls.
                currentLine = new LineInfo(lineType);
                currentLine.addPoint(new PointF(x, y));
                lines.add(currentLine);
                invalidate();
                return true;
            case android.view.MotionEvent.ACTION_MOVE:
                // Relies on a preceding ACTION_DOWN having set currentLine.
                currentLine.addPoint(new PointF(x, y));
                invalidate();
                return true;
            case android.view.MotionEvent.ACTION_UP:
                currentLine.addPoint(new PointF(x, y));
                invalidate();
                // The release point is added, then the event also goes to ImageView's own
                // handling.
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 画图
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cleared each frame so every cell can be filled once per frame; before a bitmap is found
        // the grid is 0 by 0 and this loop is skipped.
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridCols; j++) {
                drawnGrid[i][j] = false;
            }
        }

        for (LineInfo line : this.lines) {
            if (line.type == 1) {
                // A single point has no segment to draw; a tap still gives two points, one from
                // press and one from release.
                if (line.points.size() > 1) {
                    for (int i = 0; i < line.points.size() - 1; i++) {
                        PointF pointF = line.points.get(i);
                        PointF endPointF = line.points.get(i + 1);
                        canvas.drawLine(pointF.x, pointF.y, endPointF.x, endPointF.y, this.linePaint);
                    }
                }
            } else if (line.type == 2) {
                if (bitmap == null && getDrawable() != null) {
                    drawable = getDrawable();
                    try {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                        gridCols = (int) Math.ceil(bitmap.getWidth() / cellSize);
                        gridRows = (int) Math.ceil(bitmap.getHeight() / cellSize);
                        drawnGrid = new boolean[gridRows][gridCols];
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }

                if (bitmap != null) {
                    for (PointF pointF : line.points) {
                        // A point at (85, 130) maps to row 3, column 2, and the cells in rows 2 to
                        // 4 of that column are filled, giving a strip three cells tall.
                        int row = (int) ((pointF.y - 1) / cellSize);
                        int col = (int) ((pointF.x - 1) / cellSize);
                        drawCell(canvas, row - 1, col);
                        drawCell(canvas, row, col);
                        drawCell(canvas, row + 1, col);
                    }
                }
            }
        }
    }

    private void drawCell(Canvas canvas, int row, int col) {
        if (row >= 0 && row < gridRows && col >= 0 && col < gridCols && !drawnGrid[row][col]) { // 在网格范围内且尚未绘制
            // The cell takes the color of the bitmap pixel at its top left corner.
            fillPaint.setColor(bitmap.getPixel(col * cellSize, row * cellSize));
            canvas.drawRect(col * cellSize, row * cellSize, (col + 1) * cellSize, (row + 1) * cellSize, fillPaint); // 填充颜色
            drawnGrid[row][col] = true; // 标记当前网格已绘制
        }
    }
}
