package theme

import androidx.appcompat.app.AppCompatDelegate
import jp.alverex.androidapp.dalnenor.DalnenorTheme

/** Applies the payment screens' theme setting (ConfigManager.theme) as the night mode. */
object ThemeHelper {
    fun apply(theme: DalnenorTheme) {
        when (theme) {
            // setDefaultNightMode is process-wide: it affects every AppCompat activity, not only
            // the payment screens.
            DalnenorTheme.System -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
