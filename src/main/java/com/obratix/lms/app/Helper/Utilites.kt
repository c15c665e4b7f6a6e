/*
 * Holds Picasso transformations as inner classes of one shared instance, so callers build them
 * through getInstance(). Each transform draws the source into a new ARGB_8888 bitmap, recycles the
 * source and returns the new bitmap. Its key() names the result for Picasso's cache.
 */
package com.obratix.lms.app.Helper

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Shared helpers; the Picasso transformations are made on the one instance.
 */
class Utilites private constructor() {

    companion object {
        private val instance = Utilites()

        fun getInstance(): Utilites = instance
    }

    /** Crops the image to the circle in its centre; outside it is transparent. */
    inner class CircleTransform : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // The square's side is the shorter edge, so a 16x10 source gives 10.
            val size = minOf(source.width, source.height)
            val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                setLocalMatrix(Matrix().apply {
                    // Moves the shader so the central square sits at the origin; for a 16x10
                    // source it shifts by -3 horizontally and 0 vertically.
                    setTranslate(-(source.width - size) / 2f, -(source.height - size) / 2f)
                })
            }
            val radius = size / 2f
            Canvas(result).drawCircle(radius, radius, radius, paint)
            // Picasso requires a transformation that returns a new bitmap to recycle the source.
            source.recycle()
            return result
        }

        override fun key(): String = "circle"
    }

    /** Paints the colour behind the image, so its transparent parts show that colour. */
    inner class BackgroundColorTransform(private val color: Int) : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            // The colour goes down first and the image is drawn over it, so transparent pixels
            // show the colour and opaque ones cover it.
            canvas.drawColor(color)
            canvas.drawBitmap(source, 0f, 0f, null)
            source.recycle()
            return result
        }

        /**
         * The colour is part of the key, so results for different colours are cached apart.
         */
        override fun key(): String = "backgroundColor($color)"
    }
}
