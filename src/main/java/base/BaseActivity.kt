package base

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import injection.Injector

/** An activity that has its injected fields set before it is created. */
abstract class BaseActivity : AppCompatActivity() {
    abstract val screenName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so fields are set before any restored fragment
        // runs.
        Injector.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The app's default preferences file, the same one for every activity.
     */
    fun sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
}
