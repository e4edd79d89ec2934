/*
 * Starts the real application under Robolectric and checks what its startup sets up. ThreeTen's
 * zone data works, and Koin holds the database, repository and network API as singletons. Each
 * view-model lookup builds a new instance.
 */
package com.brabetia.tripfrog

import com.brabetia.tripfrog.model.Repository
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.model.network.NetworkApi
import com.brabetia.tripfrog.ui.main.MainViewModel
import com.brabetia.tripfrog.ui.main.country.StatisticViewModel
import com.brabetia.tripfrog.utils.DateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TripFrogAppTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startInitialisesThreeTenAndKoinWithBothModules() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TripFrogApp)
        // ThreeTen's zone data is registered: local-day arithmetic works.
        assertEquals(0L, DateUtils.daysBetween(DateUtils.getDayStartMillis(0L), DateUtils.getDayEndMillis(0L)))
        // The stale file is written before the first AppDatabase lookup below, and the check that
        // it is removed depends on that order.
        val staleDb = app.getDatabasePath("app-db.sqlite").apply { parentFile?.mkdirs(); writeText("old") }

        val koin = KoinContextHandler.get()
        val repository = koin.get<Repository>()
        assertSame(koin.get<AppDatabase>(), repository.db)
        assertSame(repository, koin.get<Repository>())
        // The database single removes the old file and copies the bundled one.
        assertFalse(staleDb.exists())
        assertTrue(app.getDatabasePath("app-db_2.sqlite").length() > 0)
        assertSame(koin.get<NetworkApi>(), koin.get<NetworkApi>())
        val mainViewModel = koin.get<MainViewModel>()
        assertSame(repository, mainViewModel.repository)
        // Each MainViewModel lookup gives a new object, and they share the one repository.
        assertNotSame(mainViewModel, koin.get<MainViewModel>())
        assertNotSame(koin.get<StatisticViewModel>(), koin.get<StatisticViewModel>())
    }
}
