/*
 * Renders a country's flag emoji into a square bitmap sized to 32 dp.
 */
package flags

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** Country flags, drawn from the flag emoji of the country's ISO code. */
object FlagHelper {
    fun getFlag(context: Context, iso: String): Drawable? {
        // Each letter maps to its Unicode regional indicator symbol: for US, U is 20 past A,
        // giving U+1F1FA, and S gives U+1F1F8; the pair shows as the flag.
        val flag = iso.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
        val size = (32 * context.resources.displayMetrics.density).toInt()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = size * 0.75f; textAlign = Paint.Align.CENTER }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(flag, size / 2f, size * 0.8f, paint)
        return BitmapDrawable(context.resources, bitmap)
    }
}
