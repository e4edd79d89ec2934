/*
 * Checks that the NetworkApi taken from Koin posts a TripImageRequest to a local ImageServer and
 * gets back a PNG drawn from that request. setUp starts the server on a free port and stores its
 * address in the "tripfrog.imageUrl" system property before the test asks Koin for the API. The
 * test decodes the body and measures each bar by counting bar-coloured pixels along that row's
 * middle line. tearDown stops the server, clears the property and stops Koin, so the next test
 * starts with no server, no property and no Koin context.
 */
package com.brabetia.tripfrog.model.network

import com.brabetia.tripfrog.imageserver.ImageServer
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class NetworkApiTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick any free port, and the line below reads the chosen port back
        // from server.address.
        server = ImageServer.start(0)
        // This is set in setUp, so it is already in place when the test resolves NetworkApi from
        // Koin.
        System.setProperty("tripfrog.imageUrl", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("tripfrog.imageUrl")
        stopKoin()
    }

    @Test
    fun getImagePostsTheRequestAndReceivesAPngDrawnFromIt() {
        // The API is resolved only after setUp has set the image URL property.
        val api = KoinContextHandler.get().get<NetworkApi>()
        val request = TripImageRequest("10", "Trips of 2019", listOf(Top("FR", "60"), Top("IT", "30")))

        // runBlocking waits for the deferred response, so the assertions below see the finished
        // call.
        val response = runBlocking { api.getImage(request).await() }

        assertTrue(response.isSuccessful)
        assertEquals("image/png", response.headers()["Content-Type"])
        val image = ImageIO.read(response.body()!!.byteStream())
        // A title row plus one row per top entry, each with a bar as long as its percentage.
        assertEquals(ImageServer.ROW * 3, image.height)
        // Integer division truncates, so with a BAR_WIDTH of 250 the expected lengths would be 150
        // and 75 pixels.
        assertEquals(ImageServer.BAR_WIDTH * 60 / 100, barLength(image, 1))
        assertEquals(ImageServer.BAR_WIDTH * 30 / 100, barLength(image, 2))
    }

    private fun barLength(image: BufferedImage, row: Int): Int {
        // Samples the middle pixel line of the given row, so with a ROW of 40, row 1 is read at y
        // = 60.
        val y = ImageServer.ROW * row + ImageServer.ROW / 2
        // Masking with 0xFFFFFF drops the alpha byte before comparing with BAR_RGB, and the whole
        // width is counted, so the bar pixels need not be contiguous.
        return (0 until image.width).count { image.getRGB(it, y) and 0xFFFFFF == ImageServer.BAR_RGB }
    }
}
