/*
 * An image view that lays a movable crop window over its displayed image and cuts the matching
 * region out of the bitmap. The window's four sides are read and written through the shared
 * Edge.LEFT, TOP, RIGHT and BOTTOM coordinates. onLayout measures the displayed image area and
 * places the window just inside it. A touch down picks a handle through CropWindowHandler, and
 * each move passes the finger position, corrected by the stored offset, to that handle. onDraw
 * reapplies any fixed aspect ratio, draws the grid, border and dots, and reports the size, while
 * getCroppedImage maps the window back through the image matrix into bitmap pixels.
 */
package com.cybeto.opengl.camera.customerview.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.util.EventTracker
import com.zm.common.util.Logger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CropImageView : AppCompatImageView {

    private lateinit var borderPaint: Paint
    private lateinit var gridPaint: Paint
    private lateinit var cornerPaint: Paint

    /**
     * Distance in pixels (24 dp) within which a touch counts as grabbing a side or corner of the
     * window.
     */
    private var touchRadius = 0f

    /**
     * Used only by drawCorners to place the corner dots.
     */
    private var cornerSize = 0f
    private var cornerOffset = 0f

    private var minCropSize = 0f

    /**
     * Non-null only from a touch down that hit a handle until the matching up or cancel; moves are
     * ignored while it is null.
     */
    private var activeSelector: CropWindowEdgeSelector? = null
    /**
     * Height over width of the window; 0 means free ratio, so onDraw leaves the bottom side where
     * the user put it.
     */
    private var aspectRatio = 0f
    /**
     * Height over width of the displayed image area, recomputed on every layout and copied by
     * setRatio(0).
     */
    private var originalRatio = 0f
    private var cropEnabled = true
    private var whCallback: OnCropSizeListener? = null
    /**
     * The displayed image area, passed to the active selector as the bounds of every move.
     */
    private var cropRect: RectF = RectF()
    /**
     * Gap between the finger and the grabbed handle, filled on touch down, so the handle keeps
     * that gap instead of jumping under the finger.
     */
    private val touchOffset: PointF = PointF()

    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initPaints(context)
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 +
     * 0.5 = 6.
     */
    private fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun drawBorder(canvas: Canvas) {
        Logger.log("cropimageview===drawBorder=left=" + Edge.LEFT.coordinate + "===top=" + Edge.TOP.coordinate + "===right=" + Edge.RIGHT.coordinate + "===bottom=" + Edge.BOTTOM.coordinate)
        canvas.drawRect(Edge.LEFT.coordinate, Edge.TOP.coordinate, Edge.RIGHT.coordinate, Edge.BOTTOM.coordinate, borderPaint)
        // Runs on every draw, so the listener gets the size again even when it has not changed;
        // values are truncated to whole pixels.
        whCallback?.onCropSizeChanged(Edge.width().toInt(), Edge.height().toInt())
    }

    private fun drawCorners(canvas: Canvas) {
        val left = Edge.LEFT.coordinate
        val top = Edge.TOP.coordinate
        val right = Edge.RIGHT.coordinate
        val bottom = Edge.BOTTOM.coordinate
        // At density 1 the corner size is 5 and the offset 3, so the left dots sit 1 px right of
        // the left side and the top dots 1.75 px below the top; the 8 px dot radius does not scale
        // with density.
        val offset = (cornerSize - cornerOffset) / 2f
        val dotTop = top + (cornerSize - cornerOffset / 2f) / 2f
        canvas.drawCircle(left + offset, dotTop, 8f, cornerPaint)
        canvas.drawCircle(right - offset / 2f, dotTop, 8f, cornerPaint)
        val dotBottom = bottom - (cornerSize - cornerOffset / 2f) / 2f
        canvas.drawCircle(left + offset, dotBottom, 8f, cornerPaint)
        canvas.drawCircle(right - offset / 2f, dotBottom, 8f, cornerPaint)
    }

    private fun drawGrid(canvas: Canvas) {
        val left = Edge.LEFT.coordinate
        val top = Edge.TOP.coordinate
        val right = Edge.RIGHT.coordinate
        val bottom = Edge.BOTTOM.coordinate
        // Lines at one and two thirds of the width and height; a window from 0 to 300 gets
        // vertical lines at 100 and 200.
        val width = Edge.width() / 3f
        canvas.drawLine(left + width, top, left + width, bottom, gridPaint)
        canvas.drawLine(right - width, top, right - width, bottom, gridPaint)
        val height = Edge.height() / 3f
        canvas.drawLine(left, top + height, right, top + height, gridPaint)
        canvas.drawLine(left, bottom - height, right, bottom - height, gridPaint)
    }

    private fun initPaints(context: Context) {
        borderPaint = Paint()
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = dpToPx(context, 2f).toFloat()
        borderPaint.color = ContextCompat.getColor(context, R.color.bg_button_yellow)

        gridPaint = Paint()
        gridPaint.style = Paint.Style.STROKE
        gridPaint.strokeWidth = dpToPx(context, 1f).toFloat()
        gridPaint.color = ContextCompat.getColor(context, R.color.white)

        cornerPaint = Paint()
        cornerPaint.style = Paint.Style.STROKE
        cornerPaint.strokeWidth = dpToPx(context, 5f).toFloat()
        cornerPaint.color = ContextCompat.getColor(context, R.color.bg_button_yellow)

        touchRadius = dpToPx(context, 24f).toFloat()
        initSizes(context)
    }

    private fun initSizes(context: Context) {
        cornerOffset = dpToPx(context, 3f).toFloat()
        cornerSize = dpToPx(context, 5f).toFloat()
        minCropSize = dpToPx(context, 20f).toFloat()
    }

    /**
     * Scales the drawable's intrinsic size by the image matrix, shifts it by a positive
     * translation and clips it to the view. A 1000x800 image at scale 0.3 with transY 30 in a
     * 300x400 view gives (0, 30, 300, 270). With no drawable it returns a 10x10 rectangle.
     */
    private fun getBitmapRect(): RectF {
        val drawable = drawable ?: return RectF(0f, 0f, 10f, 10f)
        val matrixValues = FloatArray(9)
        imageMatrix.getValues(matrixValues)
        val scaleX = matrixValues[Matrix.MSCALE_X]
        val scaleY = matrixValues[Matrix.MSCALE_Y]
        val transX = matrixValues[Matrix.MTRANS_X]
        val transY = matrixValues[Matrix.MTRANS_Y]

        val imgWid = drawable.intrinsicWidth
        val imgHei = drawable.intrinsicHeight

        val right = (imgWid * scaleX).roundToInt()
        val bottom = (imgHei * scaleY).roundToInt()
        val left = max(transX, 0f)
        val top = max(transY, 0f)

        return RectF(left, top, min(right + left, width.toFloat()), min(bottom + top, height.toFloat()))
    }

    private fun initCoordinates(bitmapRect: RectF) {
        // Insets each side by 1% of the image area, so a 300x240 area starts the window 3 px in
        // from the left and right and 2.4 px in from the top and bottom.
        val widthOffset = bitmapRect.width() * 0.01f
        val heightOffset = bitmapRect.height() * 0.01f
        Edge.LEFT.initCoordinate(bitmapRect.left + widthOffset)
        Edge.TOP.initCoordinate(bitmapRect.top + heightOffset)
        Edge.RIGHT.initCoordinate(bitmapRect.right - widthOffset)
        Edge.BOTTOM.initCoordinate(bitmapRect.bottom - heightOffset)
    }

    /**
     * If the touch misses every handle, the selector is null and nothing is redrawn.
     */
    private fun selectEdgeAt(x: Float, y: Float) {
        val left = Edge.LEFT.coordinate
        val top = Edge.TOP.coordinate
        val right = Edge.RIGHT.coordinate
        val bottom = Edge.BOTTOM.coordinate

        //找出手动触摸到区域
        val selector = CropWindowHandler.findEdgeSelector(x, y, left, top, right, bottom, touchRadius)
        activeSelector = selector

        activeSelector?.let {
            //计算触碰的边框到手指的偏移量
            CropWindowHandler.applyTouchOffset(it, x, y, left, top, right, bottom, touchOffset)
            invalidate()
        }
    }

    /**
     * 移动裁剪窗口
     */
    private fun moveCropWindow(x: Float, y: Float) {
        // The Elvis return skips the redraw when no handle is held.
        activeSelector?.updateCropWindow(x + touchOffset.x, y + touchOffset.y, cropRect) ?: return
        invalidate()
    }

    /**
     * Redraws only when a handle was actually held.
     */
    private fun releaseSelector() {
        if (activeSelector != null) {
            activeSelector = null
            invalidate()
        }
    }

    /**
     * A positive translation is the empty margin around the image, so it is subtracted before
     * dividing by the scale. With transY 30, scale 0.3 and the top side at 60, cropY is (60 - 30)
     * / 0.3 = 100. Returns null unless the drawable is a BitmapDrawable.
     */
    fun getCroppedImage(): Bitmap? {
        val drawable = this.drawable
        if (drawable != null && drawable is BitmapDrawable) {
            val matrixValues = FloatArray(9)
            imageMatrix.getValues(matrixValues)
            val scaleX = matrixValues[Matrix.MSCALE_X]
            val scaleY = matrixValues[Matrix.MSCALE_Y]
            val transX = matrixValues[Matrix.MTRANS_X]
            val transY = matrixValues[Matrix.MTRANS_Y]
            val cutOffPosX = if (transX > 0) -transX else 0f
            val cutOffPosY = if (transY > 0) -transY else 0f

            val ret: Bitmap
            val originBitmap = drawable.bitmap
            val originWidth: Float = originBitmap.width.toFloat()
            val originHeight: Float = originBitmap.height.toFloat()

            val cropX = ((cutOffPosX + Edge.LEFT.coordinate) / scaleX)
            val cropY = ((cutOffPosY + Edge.TOP.coordinate) / scaleY)
            // Clamps the size so the region stops at the bitmap's right and bottom sides.
            val cropWidth = min(Edge.width() / scaleX, originWidth - cropX)
            val cropHeight = min(Edge.height() / scaleY, originHeight - cropY)
            Logger.log("originWidth===" + originBitmap.width + "===========originHeight==" + originBitmap.height +
                    "  ======cropX ==" + cropX + " ===cropY==" + cropY + " ===cropWidth==" + cropWidth + "====cropHeight==" + cropHeight + "===" + originBitmap.density + " ")
            // toInt truncates, so fractional pixels at the start and the size are dropped.
            ret = Bitmap.createBitmap(originBitmap, cropX.toInt(), cropY.toInt(), cropWidth.toInt(), cropHeight.toInt())
            Logger.log("================ret==" + ret.density)
            return ret
        }
        return null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Logger.log("cropImageView ===enter onDraw() ===")
        Logger.log("cropImageView ===width" +width+"===height"+height)
        if (aspectRatio == 0f) {
            Logger.log("cropimageview===自由比例===")
        } else {
            val cutHeight: Float
            val cutWidth = (Edge.RIGHT.coordinate - Edge.LEFT.coordinate)
            // aspectRatio is height over width: with width 300 and ratio 0.75 the bottom is placed
            // 225 below the top; when that runs past the image bottom, the height is clamped to the
            // room below the top and the width is shrunk to height / ratio.
            if ((aspectRatio * cutWidth) <= getBitmapRect().bottom - Edge.TOP.coordinate) {
                cutHeight = aspectRatio * cutWidth
            } else {
                cutHeight = getBitmapRect().bottom - Edge.TOP.coordinate
                Edge.RIGHT.coordinate = Edge.LEFT.coordinate + cutHeight / aspectRatio
            }
            // Runs on every draw while a ratio is set, so a dragged bottom side is always replaced
            // by top plus width times ratio.
            Edge.BOTTOM.coordinate = Edge.TOP.coordinate + cutHeight
        }
        Logger.log("cropimageview===originratio===" + originalRatio)

        // The border is drawn after the grid so it covers the grid's ends, and the dots are drawn
        // last, on top.
        drawGrid(canvas)
        drawBorder(canvas)
        drawCorners(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The image matrix is only final after layout, so the crop window and the image's own
        // ratio (used by ratio code 0) are reset to the displayed image area on every layout pass.
        cropRect = getBitmapRect()
        // If the displayed width is 0, this float division gives infinity or NaN rather than
        // throwing.
        originalRatio = cropRect.height() / cropRect.width()
        initCoordinates(cropRect)
    }

    /**
     * Returning true from ACTION_DOWN, even when no handle was hit, keeps the rest of the gesture
     * coming to this view; a disabled view returns false and gets none of it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    EventTracker.onEvent("tailor_page_cut")
                    selectEdgeAt(event.x, event.y)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    moveCropWindow(event.x, event.y)
                    //确保后续触摸不被父控件处理
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    // Gives scrolling back to the parent once the gesture ends.
                    parent.requestDisallowInterceptTouchEvent(false)
                    releaseSelector()
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                    releaseSelector()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Codes 0 to 5 choose height over width: 0 copies the image's own ratio at the time of the
     * call (still 0, so free, before the first layout), 1 is free, and 3 gives 4 wide by 3 high.
     * Any other code keeps the previous ratio but still redraws.
     */
    fun setRatio(ratio: Int) {
        when (ratio) {
            0 -> aspectRatio = originalRatio
            1 -> aspectRatio = 0.0f
            2 -> aspectRatio = 1.00f
            3 -> aspectRatio = 0.75f
            4 -> aspectRatio = 0.67f
            5 -> aspectRatio = 0.56f
        }
        invalidate()
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setWhCallback(whCallback: OnCropSizeListener) {
        this.whCallback = whCallback
    }
}
