package com.tallenix.hybridtradesites

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class TradeSitesApplication : Hilt_TradeSitesApplication() {
    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    companion object {
        /** The running application, for the parts that start without a context (SiteConfig, AppInitializer). */
        lateinit var instance: TradeSitesApplication
            private set
    }
}
