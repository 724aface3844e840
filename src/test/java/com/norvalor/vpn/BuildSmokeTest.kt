package com.norvalor.vpn

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildSmokeTest {
    @Test
    fun resourcesOfTheAppLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Norvalor VPN", app.getString(R.string.app_name))
        assertEquals("com.norvalor.vpn.app", app.packageName)
    }
}
