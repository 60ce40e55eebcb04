package com.elbevio.urdunews.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/**
 * Draws the picture onto a new bitmap with its saturation removed, marking news already read.
 */
class GreyScaleTransformation(picasso: Picasso) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle()
        return result
    }

    override fun key(): String {
        return "greyscale"
    }
}
