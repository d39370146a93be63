/*
 * Resolves the primary color for the theme: colorPrimaryBlackDark in dark mode, otherwise
 * colorPrimary, via ContextCompat.
 */
package app.support

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

class ThemeColors {
  companion object ColorResolver {
    @ColorInt
    fun resolveColor(
      context: Context,
      isDarkMode: Boolean,
    ): Int {
      return if (isDarkMode) {
        ContextCompat.getColor(context, R.color.colorPrimaryBlackDark)
      } else {
        ContextCompat.getColor(context, R.color.colorPrimary)
      }
    }
  }
}
