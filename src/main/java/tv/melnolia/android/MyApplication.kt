/*
 * Sets up preferences, debug logging and the app's Dagger component when the process starts. Every
 * screen and presenter later reaches the component through inject.
 */
package tv.melnolia.android

import android.app.Application
import com.chibatching.kotpref.Kotpref
import timber.log.Timber
import tv.melnolia.android.di.AppComponent
import tv.melnolia.android.di.AppModule
import tv.melnolia.android.di.DaggerAppComponent

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Kotpref.init(this)
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        component = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

    companion object {
        lateinit var component: AppComponent
            private set

        /**
         * Injects an activity, fragment or presenter through the component's inject method for
         * its class.
         */
        fun inject(target: Any) {
            // getMethod matches the parameter type exactly, so a subclass of a listed class finds
            // no method and the call throws.
            AppComponent::class.java.getMethod("inject", target.javaClass).invoke(component, target)
        }
    }
}
